package com.lemon.town.modules.channel.ui

/**
 * Example: second 100 gives true only for first 61 through 99.
 */
object SwipeDominance : (Float, Float) -> Boolean {
    // True when first lies above 60% of second but below second itself.
    override fun invoke(first: Float, second: Float): Boolean = first > second * .6f && second > first
}
