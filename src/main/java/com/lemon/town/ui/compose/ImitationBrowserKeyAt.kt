/*
 * Maps a list position to the key computed for the item there.
 */
package com.lemon.town.ui.compose

/**
 * Imitation browser key at
 */
class ImitationBrowserKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = key(items[p1])
}
