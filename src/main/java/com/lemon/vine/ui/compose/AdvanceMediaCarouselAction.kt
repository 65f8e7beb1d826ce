/*
 * Turns a carousel advance into a plain callback that launches advanceCarouselPage in the given
 * scope.
 */
package com.lemon.vine.ui.compose

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdvanceMediaCarouselAction(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
) : () -> Unit {
    override fun invoke() {
        // animateScrollToPage suspends, so a coroutine is needed for non-suspending callers.
        scope.launch {
            advanceCarouselPage(pagerState)
        }
    }
}
