/*
 * Builds the home search screen in Compose: a search box across the top, and below it either a
 * paged list of results or tappable lists of hot words and search history. SearchViewModel holds
 * the shared state, and SearchScreen passes the same instance to SearchBox, so typing, clearing
 * and tapping a word all edit the same searchContent and searching fields. Submitting text calls
 * getSearches, and the searching flag picks which body is drawn. SearchWordsGrid is a custom
 * Layout that lays words out left to right and wraps them onto new rows when the next word would
 * pass the given width.
 */
package com.lemon.town.modules.home.ui

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.lemon.town.modules.home.vm.SearchViewModel
import com.lemon.town.ui.compose.TownIcon
import com.lemon.town.utils.deImage
import com.lemon.town.utils.openPage
import com.lemon.vine.R
import com.lemon.vine.base.VineApplication
import com.lemon.vine.base.VineConstant
import com.lemon.vine.ui.compose.CaptionText
import com.lemon.vine.ui.compose.ListItemHub
import com.lemon.vine.ui.compose.LoadEmpty
import com.lemon.vine.ui.compose.getScreenWidth
import java.util.Calendar

/**
 * <pre>
 *     desc   : 首页搜索页
 * </pre>
 */
@Composable
fun SearchScreen(back: () -> Unit) {
    val fashion = VineApplication.fashion
    val width = getScreenWidth()
    val padding = fashion.padding
    // One SearchViewModel instance is obtained here and handed to SearchBox, so the box and the
    // body read and write the same state.
    val viewModel = viewModel<SearchViewModel>()
    Scaffold(topBar = {
        SearchBox(viewModel) {
            // A null or blank submission navigates back, which is how the button acts as cancel;
            // otherwise the text is trimmed before searching, but searchContent itself keeps the
            // untrimmed text.
            if (it.isNullOrBlank()) back() else viewModel.getSearches(it.trim())
        }
    }, content = {
        Box(
            Modifier
                .fillMaxSize()
                .padding(it)
        ) {
            // The searching flag switches the body between paged results and the two word lists;
            // the clear icon in SearchBox sets it to false.
            if (viewModel.searching) {
                val list = viewModel.searches.collectAsLazyPagingItems()
                // The time in epoch seconds is taken once per composition and passed to every row
                // as now, so all rows are compared against the same instant.
                val current = Calendar.getInstance().timeInMillis / 1000
                LazyColumn {
                    itemsIndexed(list) { _, item ->
                        ListItemHub(
                            item!!,
                            type = 2,
                            showAvatar = true,
                            isAuthor = false,
                            now = current,
                            deImage = { city -> deImage(city) },
                        ) { openPage(page = item.route, key = item.id) }
                    }
                    // LoadEmpty follows the result rows as one extra item and is given the loaded
                    // item count.
                    item {
                        LoadEmpty(list.itemCount)
                    }
                }
            } else
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(padding)) {
                    Spacer(modifier = Modifier.height(padding))
                    CaptionText(text = "热点搜索")
                    Spacer(modifier = Modifier.height(padding))
                    // The full screen width is the wrap limit, so each row of words may use the
                    // whole width.
                    SearchWordsGrid(maxColumnWidth = width) {
                        viewModel.hots.forEach { hot ->
                            Text(
                                text = hot,
                                modifier = Modifier.clickable {
                                    // Tapping a hot word copies it into the search box before
                                    // searching, so the box shows what was searched.
                                    viewModel.searchContent = hot
                                    viewModel.getSearches(hot)
                                }
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(padding))
                    CaptionText(text = "搜索历史")
                    Spacer(modifier = Modifier.height(padding))
                    SearchWordsGrid(maxColumnWidth = width) {
                        // History entries behave exactly like hot words: a tap fills the box and
                        // runs the search.
                        viewModel.histories.forEach { hot ->
                            Text(
                                text = hot,
                                modifier = Modifier.clickable {
                                    viewModel.searchContent = hot
                                    viewModel.getSearches(hot)
                                }
                            )
                        }
                    }
                }
        }
    })
}

/**
 * Draws the search field, a clear icon and a text button. All three read or write
 * viewModel.searchContent, and the button hands the current text to onClickButton.
 */
@Composable
private fun SearchBox(viewModel: SearchViewModel, onClickButton: (String) -> Unit) {
    val color = MaterialTheme.colorScheme
    val fashion = VineApplication.fashion
    val style = MaterialTheme.typography.bodyLarge
    val padding = fashion.padding
    val button = fashion.button
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.onPrimary)
            .padding(padding)
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .background(
                    MaterialTheme.colorScheme.surface,
                    RoundedCornerShape(10.dp)
                )
        ) {
            TownIcon(
                1,
                18,
                size = button,
                color = color.onSurface
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(0.dp)
            ) {
                // The hint is declared before the text field in the same Box, so it is drawn
                // underneath and shows only while the content is empty; both use EDIT_PADDINGS,
                // which keeps the hint lined up with typed text.
                if (TextUtils.isEmpty(viewModel.searchContent)) {
                    Text(
                        text = "请输入要搜索的内容",
                        modifier = Modifier.padding(VineConstant.EDIT_PADDINGS),
                        color = color.onSurface,
                        maxLines = 1,
                        style = style,
                    )
                }
                BasicTextField(
                    value = viewModel.searchContent,
                    onValueChange = { value ->
                        viewModel.searchContent = value
                    },
                    modifier = Modifier
                        .padding(VineConstant.EDIT_PADDINGS)
                        .fillMaxWidth()
                        .height(fashion.edit),
                    textStyle = style,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search
                    ),
                    singleLine = true
                )
            }
            // The clear icon appears only when there is text. Clearing it also resets searching,
            // which brings back the hot word and history lists.
            if (!TextUtils.isEmpty(viewModel.searchContent)) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_clear),
                    contentDescription = "",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically)
                        .size(button)
                        .padding(padding)
                        .clickable {
                            viewModel.searchContent = ""
                            viewModel.searching = false
                        },
                    tint = color.secondary,
                )
            }
        }
        TextButton(
            onClick = { onClickButton(viewModel.searchContent) },
            modifier = Modifier.height(button)
        ) {
            // The label is the cancel word when the content is empty and the search word
            // otherwise, matching the back-or-search choice in SearchScreen.
            Text(
                text = if (TextUtils.isEmpty(viewModel.searchContent)) "取消" else "搜索",
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}

/**
 * Places each child word at the next free x on the current row and moves to a new row when the
 * word plus its trailing spacing would pass maxColumnWidth. The layout is as wide as the incoming
 * max width and as tall as the rows used.
 */
@Composable
fun SearchWordsGrid(
    modifier: Modifier = Modifier,
    maxColumnWidth: Dp,
    content: @Composable () -> Unit
) {
    // This spacing is in pixels, not dp, because it is added straight to pixel widths; it trails
    // every word and counts toward whether the word fits.
    val minHorizontalSpacing = 80
    Layout(content = content, modifier) { measurables, constraints ->
        check(constraints.hasBoundedWidth) {
            "Unbounded width not supported"
        }
        val maxColumnWidthPx = maxColumnWidth.toPx()
        val positions = mutableListOf<Pair<Int, Int>>()
        // Each child is measured with the parent's own constraints, so one word may be as wide as
        // the whole layout.
        val placeables = measurables.map { measurable ->
            measurable.measure(constraints = constraints)
        }

        var nextX = 0
        var nextY = 0
        var maxChildHeight = 0
        // Example with a 1080 px limit and 200 px words: end x values are 280, 560 and 840; the
        // fourth word would end at 1120, so it wraps to x 0 and its end becomes 280.
        placeables.forEach { placeable ->
            var endX = nextX + placeable.width + minHorizontalSpacing
            // wrap to a new line when the word doesn't fit
            if (endX > maxColumnWidthPx) {
                // On a wrap, y moves down by maxChildHeight and x resets to 0. The word is then
                // placed at the start of the new row even if it is wider than the limit.
                nextY += maxChildHeight
                endX = placeable.width + minHorizontalSpacing
                nextX = 0
            }
            positions.add(nextX to nextY)
            // Holds the height of the word just placed. This is the step used by the next wrap and
            // the extra height added to the total below.
            maxChildHeight = placeable.height
            nextX = endX
        }
        // The height is the last row's y plus maxChildHeight, and the width is always the incoming
        // max width.
        layout(constraints.maxWidth, nextY + maxChildHeight) {
            // Positions were added in the same order as placeables, so each index pairs a word
            // with the spot worked out for it.
            positions.forEachIndexed { index, (x, y) ->
                placeables[index].place(x, y)
            }
        }
    }
}
