/*
 * Turns an Int-taking callback into a refresh of the paged jobs: whatever index is passed, the
 * whole list is reloaded.
 */
package com.lemon.town.modules.channel.ui

import androidx.paging.compose.LazyPagingItems
import com.lemon.town.modules.channel.entity.JobBean

internal class JobsScreenRefreshAction(
    private val items: LazyPagingItems<JobBean>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        items.refresh()
    }
}
