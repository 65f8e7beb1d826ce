/*
 * Fills a lazy row with one category label per tab and gives each label the id of the tab at the
 * pager's current page. Clicking a label launches a coroutine that scrolls the pager to that
 * label's index.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.google.accompanist.pager.PagerState
import com.lemon.town.ui.compose.CategoryLabel
import com.lemon.vine.datas.VineTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InfoListTabsContent(
    private val tabs: List<VineTab>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val currentPage = pagerState.currentPage
        // The tab list must cover every pager page, or this lookup throws.
        val tab = tabs[currentPage].id
        return lazyRow.itemsIndexed(tabs) { index, item ->
            CategoryLabel(item, tab, onSelectedClick = {
                scope.launch { pagerState.scrollToPage(index) }
            })
        }
    }
}
