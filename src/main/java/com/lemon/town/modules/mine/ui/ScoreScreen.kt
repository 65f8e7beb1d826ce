/*
 * Shows the user's paged score records, where one remembered boolean picks whether each row shows
 * its integration or growth value. ScoresScreen collects the view model's paging flow and wraps
 * the list in NetworkLoader, whose refresh restarts paging. TagSwitcher writes the boolean and the
 * list reads it, so switching tabs only changes the displayed field and does not reload any data.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.lemon.town.modules.mine.entity.ScoreBean

import com.lemon.town.modules.mine.vm.ScoreViewModel
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.compose.ListEmpty
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.util.stamp2Time

@Composable
fun ScoresScreen(back: () -> Unit) {
    val vm: ScoreViewModel = viewModel()
    // True selects the first tab at start; remember keeps it across recompositions, but it is not
    // saved across configuration changes.
    val first = remember { mutableStateOf(true) }
    StandardShelf("积分/经验值明细", back = back) {
        // Collected inside the shelf's content so the same paging items serve both the refresh
        // callback and the list.
        val scores = vm.list.collectAsLazyPagingItems()
        NetworkLoader(onRefresh = { scores.refresh() }) {
            scoresScreenContent(first, scores, vm)
        }
    }
}

/**
 * The switcher picks points (first) or growth; each row shows the change with its kind from the
 * "score_nature" options.
 */
@Composable
private fun scoresScreenContent(first: MutableState<Boolean>, scores: LazyPagingItems<ScoreBean>, vm: ScoreViewModel) {
    Column(modifier = Modifier.fillMaxSize()) {
        TagSwitcher(first, "积分", "经验值")
        LazyColumn {
            // itemCount is also 0 while the first page is still loading, so the empty message can
            // briefly show before data arrives.
            if (scores.itemCount == 0) item { ListEmpty("您还没有积分记录！") }
            items(scores.itemCount) { index ->
                scores[index]?.let { bee ->
                    val value = if (first.value) bee.integration else bee.growth
                    Row(modifier = Modifier.fillMaxWidth().padding(VineApplication.fashion.padding)) {
                        Column(modifier = Modifier.weight(1f)) {
                            // Falls back to the record's own detail text when its nature has no
                            // entry in the view model's map.
                            Text(text = vm.mapScore[bee.nature] ?: bee.detail)
                            // The stored stamp is multiplied by 1000 before stamp2Time formats it.
                            Text(text = stamp2Time(bee.createdTime * 1000), style = MaterialTheme.typography.bodySmall)
                        }
                        // Only positive values get an explicit sign: 5 shows "+5", -3 shows "-3",
                        // and 0 shows "0".
                        Text(text = if (value > 0) "+$value" else "$value")
                    }
                    WineDivider()
                }
            }
        }
    }
}

/**
 * Splits the row into two equal-weight halves, and the selected half takes the surface colour.
 */
@Composable
fun TagSwitcher(first: MutableState<Boolean>, lab1: String, lab2: String) {
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(VineApplication.fashion.title),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Padding comes after background, so the colour fills the whole half while the click area
        // is inset by 1dp on each side.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .background(if (first.value) colors.surface else colors.onPrimary)
                .padding(horizontal = 1.dp)
                .clickable { first.value = true },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = lab1,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
        // Mirrors the first box with its colours swapped, and a click sets the state to false.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .background(if (first.value) colors.onPrimary else colors.surface)
                .padding(horizontal = 1.dp)
                .clickable { first.value = false },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = lab2,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }
}
