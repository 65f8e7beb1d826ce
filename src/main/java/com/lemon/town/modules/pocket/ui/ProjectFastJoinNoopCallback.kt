/*
 * A shared callback that ignores its Boolean answer and does nothing.
 */
package com.lemon.town.modules.pocket.ui

object ProjectFastJoinNoopCallback : (Boolean) -> Unit {

    override fun invoke(p0: Boolean) = Unit

}
