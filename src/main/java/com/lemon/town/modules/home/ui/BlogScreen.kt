package com.lemon.town.modules.home.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.collectAsLazyPagingItems
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.home.entity.BlogBean
import com.lemon.town.modules.home.vm.BlogViewModel
import com.lemon.town.modules.home.vm.BlogViewModelFactory
import com.lemon.town.modules.home.vm.BlogsViewModel
import com.lemon.town.modules.home.vm.BlogsViewModelFactory
import com.lemon.town.ui.compose.BottomActionBar
import com.lemon.town.ui.compose.BrowserContent
import com.lemon.town.ui.compose.CommentDialog
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.town.ui.compose.pageBody
import com.lemon.town.utils.doShare
import com.lemon.vine.ui.compose.ExpandImages
import com.lemon.vine.ui.compose.NetworkLoader

/**
 * Page titles keyed by nature code. Any other code gets an empty title in BlogsScreen.
 */
private val NatureMap = mapOf(
    4 to "精华",
    5 to "便民",
    6 to "优惠攻略"
)

@Composable
fun BlogNav(back: () -> Unit, nature: Int) {
    // The view model is created outside the NavHost, so the "list" screen keeps its paging state
    // when the user navigates to "page" or "goto" and back.
    val mViewModel: BlogsViewModel = viewModel(factory = BlogsViewModelFactory(nature))
    val nav = rememberNavController()
    NavHost(navController = nav, startDestination = "list") {
        composable("list") {
            BlogsScreen(nav, mViewModel, nature, back)
        }
        composable("page/{keyword}") {
            blogNavPage(nav, it)
        }
        composable("goto") {
            gotoContent()
        }
    }
}

@Composable
fun BlogsScreen(navController: NavHostController, mViewModel: BlogsViewModel, nature: Int, back: () -> Unit) {
    val title = NatureMap[nature] ?: ""
    StandardShelf(title = title, back = back) {
        val pageItems = mViewModel.list.collectAsLazyPagingItems()
        NetworkLoader(refresh = { blogsRefreshAction(pageItems, it) }) {
            blogsContent(pageItems, mViewModel, navController)
        }
    }
}

@Composable
fun BlogScreen(back: () -> Unit, id: Long) {

    val mViewModel: BlogViewModel = viewModel(factory = BlogViewModelFactory(id))

    val view = LocalView.current
    // Keyed on the view, so timing starts once per view rather than on every recomposition.
    LaunchedEffect(view) {
        mViewModel.startTiming(PageRoute.Blog.nature, id)
    }

    // The share action is rebuilt on each recomposition, so it uses whatever title and surface
    // were loaded at that time.
    StandardShelf(title = mViewModel.title.value,
        onShare = doShare(nature = PageRoute.Blog.nature,
            key = id,
            title = mViewModel.title.value,
            surface = mViewModel.surface.value),
        back = back,
        bottomBar = {
            BottomActionBar(mViewModel.favorState.value,
                true,
                mViewModel.likeState.value) { blogBottomAction(mViewModel, it) }
        }) {
        NetworkLoader(process = mViewModel.process,
            refresh = { blogProcessRetry(mViewModel) }) {
            blogProcessContent(mViewModel)
        }
    }

    if (mViewModel.commentState) {
        // changeComment keeps the typed text and closes the dialog, so the draft comes back when
        // the dialog is reopened.
        CommentDialog(comment = mViewModel.comment,
            changeComment = {
                mViewModel.comment = it
                mViewModel.commentState = false
            },
            pojo = {
                mViewModel.comment(nature = PageRoute.Blog.nature,
                    key = mViewModel.key,
                    title = mViewModel.title.value,
                    comment = it) {
                    blogCommentDone(mViewModel)
                }
            })
    }
    if (mViewModel.mZoomImage.value != null) {
        // The value is read again here, so a null set between the check and the read shows
        // nothing.
        mViewModel.mZoomImage.value?.let { s ->
            ExpandImages(s.images, s.imageIndex,
                { blogZoomIndex(it) }, false) { mViewModel.mZoomImage.value = null }
        }
    }
}

@Composable
internal fun PageLayout(model: BlogViewModel, bean: BlogBean) {
    val context = LocalContext.current
    // Layout 3 goes to the browser only when an original address is present. With a blank one, it
    // falls through to the list and pageBody gets type 3.
    if (bean.layout == 3 && !bean.original.isNullOrBlank()) {
        BrowserContent(modifier = Modifier.padding(8.dp),
            origin = bean.original)
    } else {
        LazyColumn(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp),
            content = {
                item { blogPageHeader(bean) }
                item { blogPageTitle(bean) }
                pageBody(type = bean.layout,
                    content = bean.content,
                    clickAction = { it, index -> blogPageAction(model, it, index) })
                item { blogPageFooter(bean, context) }
                item { blogPageDivider() }
                item { blogPageNotice() }
                item { blogPageSection(bean) }
                item { blogPageBottom() }
            })
    }
}
