/*
 * Renders job listings and job details in Compose. JobNav hosts a small navigation graph, and all
 * of its destinations share one JobViewModel. The list reads paged data from that view model. Each
 * list row resets the shared loading state and then navigates to a detail route by job id. The
 * detail screen asks the same view model to load and publish that job, and a positive id passed to
 * JobNav opens the detail directly without the list.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.items
import com.lemon.town.modules.channel.entity.JobBean
import com.lemon.town.modules.channel.vm.JobViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.wineHorizontal
import com.lemon.vine.ui.theme.Roots

/**
 * Keys are the integer nature codes carried by JobBean, and any code not listed here renders as an
 * empty string wherever it is looked up.
 */
private val NatureMap = mapOf(
    1 to "全职",
    2 to "临时",
    3 to "兼职",
    4 to "其他合同工"
)

@Composable
fun JobNav(
    back: () -> Unit,
    id: Long = 0
) {
    // Created once here and handed to every destination, so the list, the detail opened from it
    // and the directly opened detail all read and write the same state.
    val mViewModel: JobViewModel = viewModel()
    val navController = rememberNavController()

    // Example: JobNav(back, id = 42) starts on "goto" and shows job 42, while the default id 0 or
    // any negative value starts on "list".
    NavHost(navController = navController, startDestination = if (id > 0) "goto" else "list") {
        composable("list") {
            JobsScreen(navController, mViewModel, back)
        }
        // The route segment is the bean id written by JobItemScreen, converted back to Long. No
        // back lambda is passed, so the detail's arrow falls through to navigateUp and returns to
        // the list.
        composable("page/{keyword}") {
            JobScreen(navController, mViewModel, it.arguments?.getString("keyword")!!.toLong())
        }
        composable("goto") {
            // Here back is forwarded, so the arrow leaves this graph through the caller rather
            // than popping to a list that was never shown.
            JobScreen(navController, mViewModel, id, back)
        }
    }
}

@Composable
fun JobsScreen(navController: NavHostController, mViewModel: JobViewModel, back: () -> Unit) {
    StandardShelf(
        title = "招聘招工就业",
        back = back
    ) {
        // The paged flow lives on the shared view model, and these items drive both the LazyColumn
        // and the refresh action.
        val items = mViewModel.list.collectAsLazyPagingItems()
        NetworkLoader(onRefresh = JobsScreenRefreshAction(items)) {
            LazyColumn(
                state = rememberLazyListState(),
                modifier = Modifier
                    .fillMaxSize()
                    .wineHorizontal(),
                contentPadding = PaddingValues(vertical = Roots.small),
            ) {
                items(items) {
                    // Null entries are paging placeholders for items not yet loaded, and they are
                    // skipped rather than drawn.
                    it?.let { bean ->
                        JobItemScreen(navController, mViewModel, bean)
                    }
                }
            }
        }
    }
}

@Composable
internal fun JobItemScreen(
    navController: NavHostController,
    mViewModel: JobViewModel, bean: JobBean
) {
    val typography = MaterialTheme.typography
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
            .clickable {
                // Reset before navigating so the detail's NetworkLoader, which reads this same
                // process field, starts from the initial state instead of the state left by the
                // previously opened job.
                mViewModel.process = ProcessState.INITIALIZE
                navController.navigate("page/${bean.id}")
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,

            ) {
            // weight(1f) lets the name take the remaining width, which pushes the salary to the
            // right edge of the row.
            Text(text = bean.jobName, modifier = Modifier.weight(1f), style = typography.subtitle1)
            // Salary is truncated toward zero by toInt, so a salary of 3500.9 with salaryPer "月"
            // displays as 3500元/月.
            Text(text = "${bean.salary.toInt()}元/${bean.salaryPer}")
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // The label takes the spare width, so the address sits at the right end of the row.
            Text(
                text = NatureMap[bean.nature] ?: "",
                modifier = Modifier.weight(1f),
                style = typography.caption
            )
            Text(text = bean.address, style = typography.caption)
        }

        Row {
            Text(text = bean.companyName, style = typography.caption)
        }
    }
    // Drawn after the Column, so the divider sits outside the clickable, padded area.
    WineDivider()
}


@Composable
fun JobScreen(navController: NavHostController, mViewModel: JobViewModel, id: Long, back: (() -> Unit)? = null) {
    val typography = MaterialTheme.typography
    // bee stays null until the view model posts a job, and while it is null the loader body draws
    // nothing.
    val bee by mViewModel.bee.observeAsState()
    // Called directly in the composable body rather than in an effect, so it runs again on every
    // recomposition of this screen with the same id.
    mViewModel.initDetail(id)

    NetworkLoader(
        loadState = mViewModel.process,
        onRefresh = { mViewModel.reloadDetail(id) }) {
        bee?.let { bean ->
            Scaffold(
                topBar = {
                    TopAppBar(title = { Text(text = bean.jobName) }, navigationIcon = {
                        IconButton(onClick = { back?.invoke() ?: navController.navigateUp() }) {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = "上一级"
                            )
                        }
                    }, elevation = Roots.none)
                }) { padding ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wineHorizontal()
                        .padding(padding),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Each field is a grey caption label followed by its value, separated from the
                    // next pair by a 10dp spacer.
                    Text(text = "月薪", color = Color.LightGray, style = typography.caption)
                    Text(
                        text = "${bean.salary.toInt()}元/${bean.salaryPer}",
                        style = typography.subtitle1
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(text = "工作性质", color = Color.LightGray, style = typography.caption)
                    Text(text = NatureMap[bean.nature] ?: "", style = typography.subtitle1)
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(text = "工作地点", color = Color.LightGray, style = typography.caption)
                    Text(text = bean.address, style = typography.subtitle1)
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(text = "职位描述", color = Color.LightGray, style = typography.caption)
                    Text(text = bean.description, style = typography.subtitle1)
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(text = "职位警告", color = Color.LightGray, style = typography.caption)
                }
            }
        }
    }
}

/** Rows of JobScreenLazyContent: the same fields as JobScreen's detail column. */
@Composable
internal fun JobHeaderItem(bean: JobBean, typography: Typography) {
    // Shows jobName as body text, whereas JobScreen puts it in the TopAppBar title.
    Column(Modifier.wineHorizontal().padding(vertical = 10.dp)) {
        Text(text = bean.jobName, style = typography.h6)
        Text(text = "${bean.salary.toInt()}元/${bean.salaryPer}", style = typography.subtitle1)
    }
}

@Composable
internal fun JobDividerItem() = WineDivider()

@Composable
internal fun JobBodyItem(typography: Typography, bean: JobBean) {
    // Unlike JobScreen's column, this block uses its own vertical padding instead of spacers
    // between fields.
    Column(Modifier.wineHorizontal().padding(vertical = 10.dp)) {
        Text(text = "工作性质", color = Color.LightGray, style = typography.caption)
        Text(text = NatureMap[bean.nature] ?: "", style = typography.subtitle1)
        Text(text = "工作地点", color = Color.LightGray, style = typography.caption)
        Text(text = bean.address, style = typography.subtitle1)
        Text(text = "职位描述", color = Color.LightGray, style = typography.caption)
        Text(text = bean.description, style = typography.subtitle1)
    }
}

@Composable
internal fun JobFooterItem(bean: JobBean) {
    // Takes its style from MaterialTheme directly, unlike the header and body items, which receive
    // typography from their caller.
    Text(text = bean.companyName, modifier = Modifier.wineHorizontal(), style = MaterialTheme.typography.caption)
}
