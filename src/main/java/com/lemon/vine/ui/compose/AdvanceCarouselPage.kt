/*
 * Moves a pager one page forward with animation, wrapping around at the end.
 */
package com.lemon.vine.ui.compose

import androidx.compose.foundation.pager.PagerState

suspend fun advanceCarouselPage(pagerState: PagerState) {
    // With three pages, page 1 goes to 2 and page 2 goes to 0.
    if (pagerState.currentPage != pagerState.pageCount - 1) {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    } else {
        pagerState.animateScrollToPage(0)
    }
}
