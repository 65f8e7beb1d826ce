package com.lemon.vine.ui.compose

/**
 * Computes an index's key by passing that index and its item to the key function.
 */
class SwiperItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
