/*
 * Turns an item-to-key function into an index-based lookup over items.
 */
package com.lemon.town.modules.mine.ui

class ItemKeyLookup(private val key: ((Any?) -> Any?), private val items: List<Any?>) : ((Int) -> Any?) {
    override fun invoke(p1: Int): Any? = key(items[p1])
}
