/*
 * Builds the Compose screens for blog lists and single blog articles. BlogNav hosts a NavHost
 * whose "list" route shows a paged list backed by one BlogsViewModel, and whose "page/{keyword}"
 * route renders a detail entry. BlogScreen loads one article through a BlogViewModel keyed by id
 * and wires sharing, the bottom bar, the comment dialog and the image viewer to state held in that
 * model. PageLayout turns a loaded BlogBean into either an embedded browser or a LazyColumn of
 * article sections. Most callbacks go through small private helpers that build a handler object
 * around the model and invoke it at once.
 */
package com.lemon.town.modules.home.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.LazyPagingItems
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
import com.lemon.town.ui.compose.CommentsContent
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.town.ui.compose.pageBody
import com.lemon.town.utils.doShare
import com.lemon.town.utils.launchSocialActivity
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineImage
import com.lemon.vine.datas.VineList
import com.lemon.vine.ui.compose.ExpandImages
import com.lemon.vine.ui.compose.NetworkLoader
import java.time.LocalDate

/**
 * Nature codes 4, 5 and 6 map to list titles; BlogsScreen uses an empty title for any other code.
 */
private val NatureMap = mapOf(
    4 to "精华",
    5 to "便民",
    6 to "优惠攻略"
)

@Composable
fun BlogNav(back: () -> Unit, nature: Int) {
    // Created outside the NavHost, so every route shares this one model and the paged list
    // survives opening a page and coming back.
    val mViewModel: BlogsViewModel = viewModel(factory = BlogsViewModelFactory(nature))
    val nav = rememberNavController()
    NavHost(navController = nav, startDestination = "list") {
        composable("list") {
            // The handler is built with the shared model and called with this route's back stack
            // entry.
            BlogNavComposable(nav, mViewModel, nature, back)(it)
        }
        composable("page/{keyword}") {
            // The detail route's entry, which carries the keyword argument, is handed to
            // BlogNavDetailComposable.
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
        // The same pageItems goes to both the refresh callback and the content, so a retry acts on
        // the list being shown.
        val pageItems = mViewModel.list.collectAsLazyPagingItems()
        NetworkLoader(onRefresh = { blogsRefreshAction(pageItems, it) }) {
            blogsContent(pageItems, mViewModel, navController)
        }
    }
}

@Composable
fun BlogScreen(back: () -> Unit, id: Long) {

    val mViewModel: BlogViewModel = viewModel(factory = BlogViewModelFactory(id))

    val view = LocalView.current
    LaunchedEffect(view) {
        // Keyed on the view, the effect runs once while this view stays attached instead of on
        // every recomposition.
        mViewModel.startTiming(PageRoute.Blog.nature, id)
    }

    // Reading title and surface through .value here recomposes the shelf when they load,
    // rebuilding the share data with the new title.
    StandardShelf(title = mViewModel.title.value,
        share = doShare(nature = PageRoute.Blog.nature,
            id = id,
            title = mViewModel.title.value,
            surface = mViewModel.surface.value),
        back = back,
        bottom = {
            BottomActionBar(mViewModel.favorState.value,
                true,
                mViewModel.likeState.value) { blogBottomAction(mViewModel, it) }
        }) {
        NetworkLoader(loadState = mViewModel.process,
            onRefresh = { blogProcessRetry(mViewModel) }) {
            blogProcessContent(mViewModel)
        }
    }

    // Closing stores the dialog's text in comment, which is passed back as commentFilled when the
    // dialog opens again, so an unsent draft is kept.
    if (mViewModel.commentState) {
        CommentDialog(commentFilled = mViewModel.comment,
            closeComment = {
                mViewModel.comment = it
                mViewModel.commentState = false
            },
            submitComment = {
                mViewModel.comment(nature = PageRoute.Blog.nature,
                    id = mViewModel.key,
                    title = mViewModel.title.value,
                    content = it) {
                    blogCommentDone(mViewModel)
                }
            })
    }
    // The viewer shows while mZoomImage holds a value, and dismissing it sets the value back to
    // null to hide it.
    if (mViewModel.mZoomImage.value != null) {
        mViewModel.mZoomImage.value?.let { s ->
            ExpandImages(s.images, s.imageIndex,
                { blogZoomIndex(it) }, false) { mViewModel.mZoomImage.value = null }
        }
    }
}

@Composable
internal fun PageLayout(model: BlogViewModel, bean: BlogBean) {
    val context = LocalContext.current
    // Layout 3 with a non-blank original loads that address in a browser; layout 3 without one
    // falls through to the list, where pageBody receives display 3.
    if (bean.layout == 3 && !bean.original.isNullOrBlank()) {
        BrowserContent(modifier = Modifier.padding(8.dp),
            url = bean.original)
    } else {
        LazyColumn(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp),
            content = {
                item { blogPageHeader(bean) }
                item { blogPageTitle(bean) }
                pageBody(display = bean.layout,
                    content = bean.content,
                    zoom = { it, index -> blogPageAction(model, it, index) })
                item { blogPageFooter(bean, context) }
                item { blogPageDivider() }
                item { blogPageNotice() }
                item { blogPageSection(bean) }
                item { blogPageBottom() }
            })
    }
}

@Composable
private fun blogNavPage(nav: NavHostController, entry: NavBackStackEntry) = BlogNavDetailComposable(nav)(entry)

/**
 * BlogNav takes no id, so there is no article to open directly and nothing navigates here.
 */
@Composable
private fun gotoContent() {
}

/**
 * The refresh index from NetworkLoader is passed straight to the retry handler.
 */
private fun blogsRefreshAction(items: LazyPagingItems<VineList>, i: Int) = BlogsScreenRetryAction(items)(i)

@Composable
private fun BoxScope.blogsContent(items: LazyPagingItems<VineList>, vm: BlogsViewModel, nav: NavHostController) =
    BlogsScreenListContent(items, vm, nav)(this)

/**
 * The action string reported by BottomActionBar is forwarded unchanged to the click handler.
 */
private fun blogBottomAction(vm: BlogViewModel, action: String) = BlogScreenButtonClick(vm)(action)

private fun blogProcessRetry(vm: BlogViewModel) = BlogScreenRefreshAction(vm)()

@Composable
private fun BoxScope.blogProcessContent(vm: BlogViewModel) = BlogScreenBodyContent(vm)(this)

private fun blogCommentDone(vm: BlogViewModel) = BlogScreenCommentReset(vm)()

/**
 * The viewer keeps its own page; the model only holds the images and the first index.
 */
private fun blogZoomIndex(i: Int) {
}

/**
 * setZoomImage gets the image list and the tapped index; BlogScreen opens ExpandImages while
 * mZoomImage is non-null.
 */
private fun blogPageAction(model: BlogViewModel, images: List<VineImage>, index: Int) =
    model.setZoomImage(images, index)

@Composable
private fun LazyItemScope.blogPageHeader(bean: BlogBean) {
    // postTime is taken as epoch seconds: integer division by 86400 gives the day number, e.g.
    // 1700000000 / 86400 = 19675, dropping the time of day.
    Text(
        text = "${bean.author}  ${LocalDate.ofEpochDay(bean.postTime / 86400)}",
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.padding(vertical = 8.dp)
    )
}

@Composable
private fun LazyItemScope.blogPageTitle(bean: BlogBean) = PageLayoutItem(bean)(this)

/**
 * Source and read count; a source with an original address opens it outside the app.
 */
@Composable
private fun blogPageFooter(bean: BlogBean, context: Context) {
    // A null source shows as an empty string before the read count.
    Text(
        text = "${bean.source ?: ""}  阅读 ${bean.readAmount}",
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier
            .padding(vertical = 8.dp)
            .clickable(enabled = !bean.original.isNullOrBlank()) {
                // The non-null assertion depends on the enabled check above, which turns clicks
                // off whenever original is null or blank.
                launchSocialActivity(context, bean.original!!)
            }
    )
}

@Composable
private fun blogPageDivider() = HorizontalDivider()

@Composable
private fun blogPageNotice() {
    Text(
        text = "文章内容由作者提供，仅供参考",
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.padding(vertical = 8.dp)
    )
}

/**
 * The article's comments: comment and commentator hold the comment list and its authors as JSON.
 */
@Composable
private fun blogPageSection(bean: BlogBean) = CommentsContent(bean.comment, bean.commentator, bean.commentAmount)

@Composable
private fun blogPageBottom() = Spacer(modifier = Modifier.height(VineApplication.fashion.bottom))
