/*
 * A callback taking a Long that ignores its argument and does nothing.
 */
package com.lemon.town.modules.common.ui

internal object NoOpLongListener : (Long) ->

Unit {
    override fun invoke(p1: Long) {}
}
