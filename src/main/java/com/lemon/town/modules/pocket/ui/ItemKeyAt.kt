/*
 * Maps an index to key(items[index]); an index outside items throws.
 */
package com.lemon.town.modules.pocket.ui

private class ItemKeyAt (
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any by { index ->
    key(items[index])
}
