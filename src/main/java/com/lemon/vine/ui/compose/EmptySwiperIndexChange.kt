package com.lemon.vine.ui.compose

/**
 * Provides a shared index callback that ignores every index it receives.
 */
internal object EmptySwiperIndexChange : (Int) -> Unit {
    override fun invoke(index: Int) {}
}
