/*
 * Long callback that ignores its pocket id and does nothing.
 */
package com.lemon.town.ui.compose

private object BrowserContentLongHandler : (Long) -> Unit {
    override fun invoke(pocketId: Long) = Unit
}
