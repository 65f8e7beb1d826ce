/*
 * Shows the nearby list as a vertically scrolling two-column staggered grid of store items, and
 * asks the view model for more items as the user scrolls deep into it. The Column and AutoLoadMore
 * share one scroll state, so the load-more check reads the same offsets the user moves.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.lemon.town.modules.home.vm.NearbyViewModel
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineList
import com.lemon.vine.ui.compose.AutoLoadMore
import com.lemon.vine.ui.compose.StaggeredVerticalGrid
import com.lemon.vine.ui.compose.getScreenWidth

/**
 * 瀑布流容器
 * @param items State<List<VineList>?>
 * @param navController NavHostController
 * @param mViewModel NearbyViewModel
 */
@Composable
internal fun BoxScope.NearbyScreenBox(
    items: State<List<VineList>?>,
    navController: NavHostController,
    mViewModel: NearbyViewModel
) {
    val scroll = rememberScrollState()
    Column(
        Modifier.verticalScroll(scroll),
        Arrangement.Top,
        Alignment.Start
    ) {
        // Two columns, each half of getScreenWidth().
        val w = getScreenWidth() / 2
        // Padding goes on the start and top only; end and bottom stay zero.
        val padding = VineApplication.fashion.padding
        StaggeredVerticalGrid(
            modifier = Modifier.padding(padding, padding, 0.dp, 0.dp),
            columnWidth = w
        ) {
            // Requires items.value to be non-null whenever this composes; a null value throws
            // here.
            items.value!!.forEach { StoreItemContent(navController, it) }
        }
        Spacer(Modifier.height(100.dp))
    }
    // The predicate holds past 60% of the maximum offset but not at it: with maxy 1000, offsety
    // 700 passes, while 500 and 1000 fail.
    AutoLoadMore(scroll, { offsety, maxy -> offsety > maxy * 0.6f && maxy > offsety }) {
        mViewModel.more()
    }
}
