/*
 * Renders a channel's instant items as a vertical timeline. InstantNav creates one
 * InstantViewModel and hosts a single "list" route that shows InstantsScreen, which wraps its
 * content in NetworkLoader (fed the model's process state and refresh) and draws the list once the
 * bees LiveData holds a value. The timeline is layered in one Box: an orange line at the back, a
 * background-colored strip hiding its top, then a LazyColumn of items on top. Each item lines up a
 * status-colored dot with that line, shows a formatted publish time and an optional address, and
 * puts its content in a rounded card rendered by ImitationBrowser2.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lemon.town.modules.channel.entity.InstantBean
import com.lemon.town.app.TownConstants
import com.lemon.town.modules.channel.vm.InstantViewModel
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.ui.compose.ImitationBrowser2
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.VineColor
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.TopBackBar
import com.lemon.vine.ui.compose.WIcon
import com.lemon.vine.ui.compose.WineIcon
import com.lemon.vine.util.friendToday

/**
 * Shared geometry unit: the line's left offset, the dot diameter, the height of the strip masking
 * the line's top, and the gap after each item all use it, so changing it moves these together.
 */
internal val CircleSize = 20.dp
// Timeline dot color by item status; unknown statuses fall back to gray
private val CircleColor = mapOf(6 to VineColor.Green, 8 to VineColor.Red, 9 to VineColor.Gray)

@Composable
fun InstantNav(back: () -> Unit) {
    // Obtained outside NavHost so the destination reuses this one instance instead of scoping a
    // new one to its back-stack entry.
    val mViewModel: InstantViewModel = viewModel()
    NavHost(navController = rememberNavController(), startDestination = "list") {
        composable("list") { InstantsScreen(mViewModel, back) }
    }
}

@Composable
fun InstantsScreen(mViewModel: InstantViewModel, back: () -> Unit) {
    Scaffold(topBar = {
        TopBackBar(
            title = { Text(text = TownConstants.CHANNELS.first { it.id == PageRoute.Instant.nature }.title) },
            back = back,
            actions = { WIcon(Icons.Rounded.History) { } },
        )
    }) { pvs ->
        Box(Modifier.padding(pvs).fillMaxSize()) {
            NetworkLoader(loadState = mViewModel.process, onRefresh = mViewModel::refresh) {
                val listState = mViewModel.bees.observeAsState()
                // Nothing is drawn until bees emits; an empty list still draws the line and mask
                // with no items.
                if (listState.value != null) {
                    // Drawn first so it sits behind the items; the CircleSize spacer places the
                    // 2dp line at x = 20dp to 22dp.
                    Row(Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {
                        Spacer(modifier = Modifier.width(CircleSize))
                        VerticalDivider(modifier = Modifier
                            .fillMaxHeight()
                            .width(2.dp), thickness = 2.dp, color = VineColor.Orange)
                    }
                    // Painted over the line's top 20dp in the background color, so the line seems
                    // to start at the first dot's center rather than the screen's top edge.
                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .height(CircleSize)
                        .background(MaterialTheme.colorScheme.background))
                    LazyColumn(modifier = Modifier
                        .fillMaxSize()
                        .padding(end = VineApplication.fashion.padding)) {
                        // The non-null assertion holds because of the null check just above.
                        items(listState.value!!) {
                            InstantItemScreen(bean = it)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun InstantItemScreen(bean: InstantBean) {
    Column(
        Modifier
            .fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically) {
            // A 40dp box with 10dp padding on each side leaves a 20dp circle centered 20dp from
            // the left, on top of the line.
            Box(modifier = Modifier
                .size(CircleSize*2)
                .padding(CircleSize/2)
                .clip(CircleShape)
                .background(CircleColor[bean.status] ?: VineColor.Gray))
            // publishTime is multiplied by 1000 before friendToday formats it.
            Text(friendToday(bean.publishTime * 1000),
                modifier = Modifier.padding(end = CircleSize))
            // Both the place icon and the address text are skipped when the address is blank or
            // whitespace.
            if (bean.address.isNotBlank()) {
                WineIcon(painter = rememberVectorPainter(image = Icons.Rounded.Place),
                    size = VineApplication.fashion.miniIcon,
                    padding = 0.dp,
                    tint = MaterialTheme.colorScheme.onBackground)
                Text(text = bean.address)
            }
        }
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top) {
            ConstraintLayout(modifier = Modifier
                .fillMaxWidth()
                .padding(start = CircleSize*2)
                .clip(RoundedCornerShape(10.dp))
                .background(MaterialTheme.colorScheme.surface)) {
                Column(modifier = Modifier.padding(horizontal = VineApplication.fashion.padding)) {
                    // Both callback arguments are ignored, so this callback does nothing here.
                    ImitationBrowser2(content = bean.content) { _, _ -> }
                }
            }
        }
        // A 20dp gap separates this card from the next item's dot row.
        Spacer(modifier = Modifier.height(CircleSize))
    }
}
