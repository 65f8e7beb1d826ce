/*
 * Shows promotion cards in a small navigation host: a paged list, and a detail screen that is
 * reached either from the list through "page/{keyword}" or directly through "goto" when a positive
 * id is given. SpreadNav creates one SpreadViewModel outside the NavHost, so all three
 * destinations share its list, detail state and load process. The detail screen asks the view
 * model for the item, waits for its bee LiveData to hold a bean, and then starts timing and draws
 * the card. The card's "添加" button toggles whether the QR image is shown.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.collectAsLazyPagingItems

import com.lemon.town.modules.channel.entity.SpreadBean
import com.lemon.town.modules.channel.vm.SpreadViewModel
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.utils.deImage
import com.lemon.town.utils.doShare
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.remoteImage
import com.lemon.town.ui.compose.PartImage
import com.lemon.town.ui.compose.StandardShelf

/**
 * Turns bean.nature codes into captions. Any code other than 1 to 4 gives null, which the detail
 * text replaces with an empty string.
 */
private val NatureMap = mapOf(1 to "微信群", 2 to "个人微信", 3 to "企业微信", 4 to "其他")

@Composable
fun SpreadNav(back: () -> Unit, id: Long = 0) {
    val mViewModel = viewModel<SpreadViewModel>()
    val controller = rememberNavController()
    // With the default id of 0, the list is the start destination. Any positive id opens the
    // detail directly and skips the list.
    NavHost(
        controller,
        if (id > 0) "goto" else "list"
    ) {
        composable("list") {
            SpreadsScreen(controller, mViewModel, back)
        }
        composable("page/{keyword}") {
            // The route argument must be present and numeric. A missing argument fails at !!, and
            // a non-numeric one fails in toLong.
            SpreadScreen(controller, mViewModel, it.arguments?.getString("keyword")!!.toLong())
        }
        composable("goto") {
            // Only this entry passes the caller's back action, so leaving a directly opened detail
            // exits the whole flow instead of returning to a list.
            SpreadScreen(controller, mViewModel, id, back)
        }
    }
}


@Composable
fun SpreadsScreen(navController: NavHostController, mViewModel: SpreadViewModel, back: () -> Unit) {
    StandardShelf("推广名片", back = back) {
        val items = mViewModel.list.collectAsLazyPagingItems()
        // Refreshing reloads the paging source through the collected items, not through the view
        // model.
        NetworkLoader(onRefresh = { items.refresh() }, content = SpreadsScreenContent(items, mViewModel, navController))
    }
}

@Composable
fun SpreadScreen(
    navController: NavHostController,
    mViewModel: SpreadViewModel,
    id: Long,
    back: (() -> Unit)? = null
) {
    val t = MaterialTheme.typography
    val bee = mViewModel.bee.observeAsState()
    // This call runs on every recomposition of the screen, not only the first, with the same id.
    mViewModel.initDetail(id)
    NetworkLoader(loadState = mViewModel.process, onRefresh = { mViewModel.reloadDetail(id) }) {
        bee.value?.let { bean ->
            LaunchedEffect(LocalView.current) {
                mViewModel.startTiming(PageRoute.Spread.nature, id)
            }
            val s = deImage(bean.qrCode)
            // Because this uses remember and not rememberSaveable, the QR toggle starts hidden
            // again after the activity is recreated.
            var add by remember { mutableStateOf(false) }
            StandardShelf(
                bean.title,
                share = doShare(PageRoute.Spread.nature, id, bean.title, bean.surface),
                back = {
                    // Without a caller-supplied back action, pop this screen off the nav stack
                    if (back != null) back() else navController.popBackStack()
                }
            ) {
                spreadDetailActions(add, { add = it }, s, bean, t, mViewModel)
            }
        }
    }
}

/**
 * The detail of a spread: cover, title, kind and category, brief and description; "添加" shows the
 * QR code (image path qrImage) to add the group or contact.
 */
@Composable
private fun spreadDetailActions(
    add: Boolean,
    onAdd: (Boolean) -> Unit,
    qrImage: String,
    bean: SpreadBean,
    t: Typography,
    mViewModel: SpreadViewModel
) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(VineApplication.fashion.padding)) {
        PartImage(modifier = Modifier.fillMaxWidth(), image = bean.surface, ratio = 2f)
        Text(text = bean.title, style = t.h6)
        // For example, nature 2 gives "个人微信 " followed by the category caption. An unknown nature
        // leaves a leading space before the caption.
        Text(text = "${NatureMap[bean.nature] ?: ""} ${mViewModel.categoryCaption(bean.category)}", style = t.caption)
        Text(text = bean.brief, style = t.subtitle1)
        Text(text = bean.description, style = t.body1)
        // The discount-code line is shown only when goodCode is non-empty.
        if (bean.goodCode.isNotEmpty()) Text(text = "优惠码：${bean.goodCode}", style = t.subtitle1)
        TextButton(onClick = { onAdd(!add) }) { Text(text = "添加") }
        // The QR image is drawn square at full width and is shown only while the toggle is on.
        if (add) Image(painter = remoteImage(qrImage), contentDescription = null, modifier = Modifier.fillMaxWidth().aspectRatio(1f))
    }
}
