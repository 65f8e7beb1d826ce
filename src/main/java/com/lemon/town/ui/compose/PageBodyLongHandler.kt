/*
 * Long callback that ignores the given page id and does nothing.
 */
package com.lemon.town.ui.compose

private object PageBodyLongHandler : (Long) -> Unit {
    override fun invoke(pageId: Long) = Unit
}
