/*
 * A shared no-argument action that does nothing when invoked.
 */
package com.lemon.town.modules.pocket.ui

object ProjectScreenNoopAction : () -> Unit {
    override fun invoke() = Unit
}
