/*
 * Returns true only while the scroll offset lies strictly between 60% of the threshold and the
 * threshold.
 */
package com.lemon.town.modules.pocket.ui

internal object PocketScreenThresholdCheck : (Int, Int) -> Boolean {

    override fun invoke(scrollPx: Int, thresholdPx: Int): Boolean {
        // With a threshold of 100, 61 and 99 pass while 60 and 100 fail. A zero or negative
        // threshold never passes.
        return scrollPx > thresholdPx * 0.6f && thresholdPx > scrollPx
    }
}
