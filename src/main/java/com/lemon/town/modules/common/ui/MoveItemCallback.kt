/*
 * Wraps the model's moveItem as a two-index callback and passes the source and target positions
 * through unchanged.
 */
package com.lemon.town.modules.common.ui

import com.lemon.town.modules.common.vm.PostViewModel

internal class MoveItemCallback(private val model: PostViewModel) : (Int, Int) -> Unit {

    override fun invoke(from: Int, to: Int) = model.moveItem(from, to)
}
