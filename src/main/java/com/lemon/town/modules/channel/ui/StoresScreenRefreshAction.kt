/*
 * Refresh callback that ignores its Int argument and calls refresh on the paged store items.
 */
package com.lemon.town.modules.channel.ui

import androidx.paging.compose.LazyPagingItems

import com.lemon.vine.datas.VineList

class StoresScreenRefreshAction(
    private val items: LazyPagingItems<VineList>
) : (Int) -> Unit {

    override fun invoke(it: Int) {
        items.refresh()
    }

}
