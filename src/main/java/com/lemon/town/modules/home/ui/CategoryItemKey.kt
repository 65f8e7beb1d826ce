/*
 * Adapts an element-based key function to an index-based lambda.
 */
package com.lemon.town.modules.home.ui

class CategoryItemKey(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(i :Int): Any? = key(items[i])
}
