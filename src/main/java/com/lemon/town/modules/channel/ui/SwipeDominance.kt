package com.lemon.town.modules.channel.ui

/**
 * Example: second 100 gives true only for first 61 through 99.
 */
object SwipeDominance : (Int, Int) -> Boolean {
    // True when first lies above 60% of second but below second itself.
    override fun invoke(first: Int, second: Int): Boolean = first > second * .6f && second > first
}
