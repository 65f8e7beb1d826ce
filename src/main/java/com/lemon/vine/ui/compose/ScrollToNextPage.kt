package com.lemon.vine.ui.compose

import androidx.compose.foundation.pager.PagerState

/**
 * Jumps the pager to the next page without animation and without wrapping.
 */
suspend fun scrollToNextPage(pagerState: PagerState) {
    pagerState.scrollToPage(pagerState.currentPage + 1)
}
