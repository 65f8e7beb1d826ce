/*
 * Key function that returns null for every item it is given.
 */
package com.lemon.town.ui.compose

/**
 * Imitation browser nokey
 */
object ImitationBrowserNoKey : (Any?) -> Void? {
    override fun invoke(p1: Any?): Void? = null
}
