/*
 * A key function that returns null for any item it is given.
 */
package com.lemon.town.modules.mine.ui

object NoItemKey : ((Any?) -> Void?) {
    override fun invoke(p1: Any?): Nothing? = null
}
