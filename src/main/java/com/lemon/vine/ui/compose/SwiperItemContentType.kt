package com.lemon.vine.ui.compose

/**
 * Gives every index a null content type after first reading items[index].
 */
class SwiperItemContentType(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
