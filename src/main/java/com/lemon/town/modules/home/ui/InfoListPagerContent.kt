/*
 * Supplies the content for one pager page by passing the page index, together with the info view
 * model and navigation actions, on to PagerContent.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope
import com.lemon.town.modules.home.vm.InfoViewModel
import com.lemon.town.ui.compose.NavActions

class InfoListPagerContent(
    private val viewModel: InfoViewModel,
    private val actions: NavActions
) {

    @ExperimentalPagerApi
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        PagerContent(page, viewModel, actions)
    }
}
