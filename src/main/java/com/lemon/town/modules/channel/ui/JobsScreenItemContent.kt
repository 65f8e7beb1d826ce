/*
 * Renders one row of the paged job list, with the item scope, index and bean signature that
 * paging's itemsIndexed expects for its item content.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.lemon.town.modules.channel.entity.JobBean
import com.lemon.town.modules.channel.vm.JobViewModel

internal class JobsScreenItemContent(
    private val navController: NavHostController,
    private val viewModel: JobViewModel
) : @Composable (LazyItemScope, Int, JobBean?) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int, bean: JobBean?) {
        // A null bean, such as a placeholder for a page not yet loaded, draws nothing, so that row
        // stays empty.
        bean?.let {
            JobItemScreen(
                navController,
                viewModel,
                bean
            )
        }
    }
}
