/*
 * Wraps moveItem as a one-index callback that always passes -1 as the target.
 */
package com.lemon.town.modules.common.ui

import com.lemon.town.modules.common.vm.PostViewModel

internal class MoveItemToNoIndexCallback(private val model: PostViewModel) : (Int) -> Unit {

    override fun invoke(index: Int) = model.moveItem(index, -1)
}
