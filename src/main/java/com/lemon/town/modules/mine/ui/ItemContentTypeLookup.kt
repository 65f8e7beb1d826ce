/*
 * Turns an item-to-content-type function into an index-based lookup over items.
 */
package com.lemon.town.modules.mine.ui

class ItemContentTypeLookup(private val contentType: ((Any?) -> Any?), private val items: List<Any?>) : ((Int) -> Any?) {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
