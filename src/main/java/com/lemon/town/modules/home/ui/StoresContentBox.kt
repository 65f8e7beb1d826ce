/*
 * Shows stores as a lazy column inside a Box. When paged VineList data exists, each loaded entry
 * becomes a ListItemHub with shared image and click handlers. Otherwise a location prompt sends
 * the chosen location to StoresViewModel.initLocation. A LoadEmpty row always closes the list.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.lemon.town.modules.home.vm.StoresViewModel
import com.lemon.town.ui.compose.LocationContent
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.datas.VineList
import com.lemon.vine.ui.compose.ListItemHub
import com.lemon.vine.ui.compose.LoadEmpty
import java.util.Calendar

internal class StoresContentBox(
    private val items: LazyPagingItems<VineList>?,
    private val actions: NavActions,
    private val mViewModel: StoresViewModel,
) {

    @Composable
    operator fun invoke(scope: BoxScope) {
        LazyColumn {
            if (items != null) {
                // Taken once per composition so every row uses the same current time; integer
                // division drops milliseconds, e.g. 5,432 ms gives 5 s.
                val currentTimeSeconds = Calendar.getInstance().timeInMillis / 1000
                // Slots not loaded yet arrive as null and render nothing.
                itemsIndexed(items) { _, list ->
                    if (list != null) {
                        ListItemHub(
                            list,
                            1,
                            false,
                            true,
                            currentTimeSeconds,
                            deImage = ListItemIndexHandler,
                            onClick = ListItemClickHandler(actions, list)
                        )
                    }
                }
            } else item {
                // No paged data yet: request the location first
                LocationContent { location -> mViewModel.initLocation(location) {} }
            }
            // Added in both branches; the item count is null when there is no pager.
            item { LoadEmpty(items?.itemCount) }
        }
    }
}
