package com.lemon.vine.ui.compose

import androidx.compose.foundation.pager.PagerState

/**
 * Jumps the pager to the previous page without animation and without wrapping.
 */
suspend fun scrollToPreviousPage(pagerState: PagerState) {
    pagerState.scrollToPage(pagerState.currentPage - 1)
}
