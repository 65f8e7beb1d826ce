/*
 * Adapts an element-based contentType function to an index-based lambda.
 */
package com.lemon.town.modules.home.ui

class CategoryItemContentType(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
