/*
 * Shows the user's submitted posts through a two-route navigation host that shares one
 * PostedViewModel between a paged list and a detail page. The list collects paged PostBean items
 * and renders a placeholder when there are none, or else one row per bean. A row with route 80 and
 * status 5 opens an editing page on click. The detail route reads its id from the "page/{keyword}"
 * argument, asks the view model to load that record, and renders it from the observed bee LiveData
 * inside a loader driven by the model's process state. statusCaption turns status codes into
 * labels for both screens.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.mine.entity.PostBean
import com.lemon.town.modules.mine.vm.PostedViewModel
import com.lemon.town.ui.compose.PartSubTitle
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.town.utils.openPage
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.compose.CaptionText
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.SplashSoul
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.util.stamp2Time

@Composable
fun PostedNav(back: () -> Unit) {
    // Created at the host level, so both destinations receive the same instance and the list
    // paging and detail state survive route changes.
    val mViewModel: PostedViewModel = viewModel()
    val nav = rememberNavController()
    NavHost(
        navController = nav,
        startDestination = "list",
    ) {
        composable(route = "list") {
            PostedListScreen(mViewModel = mViewModel, back = back)
        }
        composable(route = "page/{keyword}") {
            // The !! throws if the argument is absent, and toLong below throws on a non-numeric
            // value.
            val id = it.arguments?.getString("keyword")!!
            PostedScreen(
                id = id.toLong(),
                mViewModel = mViewModel,
                back = back
            )
        }
    }
}

@Composable
fun PostedListScreen(mViewModel: PostedViewModel, back: () -> Unit) {
    StandardShelf(title = "提交内容", back = back) {
        val items = mViewModel.list.collectAsLazyPagingItems()
        NetworkLoader(onRefresh = { items.refresh() }) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // itemCount is also zero before the first page arrives, so the placeholder shows
                // while loading as well as for a truly empty list.
                if (items.itemCount == 0) {
                    item {
                        SplashSoul()
                    }
                } else {
                    // The bean!! relies on the paging source producing no null placeholder
                    // entries.
                    itemsIndexed(items = items) { _, bean ->
                        PostedItemScreen(bean = bean!!)
                    }
                }
            }
        }
    }
}

@Composable
internal fun PostedItemScreen(bean: PostBean) {
    val fashion = VineApplication.fashion
    // Only posts of route 80 waiting for supplement can be reopened for editing
    val canPerfect = bean.route == 80 && bean.status == 5
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
            .clickable {
                // Every row is clickable, but rows that cannot be supplemented do nothing when
                // tapped.
                if (canPerfect) {
                    openPage(page = PageRoute.Post.nature, key = bean.id, needLogin = true)
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                modifier = Modifier.weight(1F),
                text = bean.title.ifBlank { "（无题）" }
            )
            Text(
                modifier = Modifier.padding(start = fashion.padding * 2, bottom = fashion.padding),
                text = statusCaption(bean.status),
                color = MaterialTheme.colorScheme.error
            )
        }
        // The spacer and review opinion line are both skipped when the opinion is empty, so no gap
        // is left behind.
        if (bean.opinion.isNotEmpty()) {
            Spacer(modifier = Modifier.height(10.dp))
            CaptionText(text = "审核意见：${bean.opinion}")
        }
        Spacer(modifier = Modifier.height(10.dp))
        // postTime is treated as seconds and scaled to milliseconds, so 1700000000 becomes
        // 1700000000000 before formatting. The tap hint is appended only when canPerfect holds.
        CaptionText("${
            stamp2Time(bean.postTime * 1000, "yyyy年MM月dd日\t")
        }${if (canPerfect) " (点击补充)" else ""}")
    }
    WineDivider()
}

@Composable
fun PostedScreen(id: Long, mViewModel: PostedViewModel, back: () -> Unit) {
    val bean by mViewModel.bee.observeAsState()
    // This runs on every recomposition of the screen, so the view model receives the same id
    // repeatedly.
    mViewModel.initDetail(id)
    NetworkLoader(
        loadState = mViewModel.process,
        onRefresh = { mViewModel.reloadDetail(id) },
    ) {
        // Nothing is drawn, not even the title bar with its back action, until bee becomes
        // non-null.
        bean?.let { bee ->
            StandardShelf(title = bee.title, back = back) {
                LazyColumn(modifier = Modifier.padding(VineApplication.fashion.padding)) {
                    item {
                        Text(text = bee.title)
                    }
                    item {
                        PartSubTitle("状态")
                        Text(text = statusCaption(bee.status))
                    }
                    item {
                        PartSubTitle("审核意见")
                        Text(text = bee.opinion)
                    }
                    item {
                        PartSubTitle("提交时间")
                        Text(text = stamp2Time(bee.postTime * 1000, "M月d日 HH:mm"))
                    }
                    item {
                        PartSubTitle("审核时间")
                        // The audit-time header is always shown. Its value appears only when
                        // auditTime is non-null, which leaves a bare header for posts that are not
                        // yet audited.
                        bee.auditTime?.let { auditTime ->
                            Text(text = stamp2Time(auditTime * 1000, "M月d日 HH:mm"))
                        }
                    }
                    item {
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }
            }
        }
    }
}

/**
 * Only 4, 5 and 9 have their own labels. For example, 5 maps to the needs-supplement label, while
 * any other code, including 0 or a negative value, is shown as under review.
 */
internal fun statusCaption(status: Int): String {
    return when (status) {
        5 -> "待补充"
        4 -> "不通过"
        9 -> "已发布"
        else -> "审核中"
    }
}
