/*
 * Turns a list index into the key that key derives for that item.
 */
package com.lemon.town.modules.channel.ui

class VillageItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])
}
