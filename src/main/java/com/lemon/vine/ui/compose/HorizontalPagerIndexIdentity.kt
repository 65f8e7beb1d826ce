package com.lemon.vine.ui.compose

/**
 * Returns each index unchanged, a reusable identity function on integers.
 */
internal object HorizontalPagerIndexIdentity : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
