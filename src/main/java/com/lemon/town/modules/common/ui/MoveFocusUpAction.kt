/*
 * Moves the focused paragraph one slot up and keeps focus on it.
 */
package com.lemon.town.modules.common.ui

import com.lemon.town.modules.common.vm.PostViewModel

internal class MoveFocusUpAction(private val model: PostViewModel) : () -> Unit {

    override fun invoke() {
        // Index 0 or no focus (-1) fails this check, so nothing moves.
        if (model.mFocusIndex > 0) {
            val from = model.mFocusIndex
            model.mFocusIndex--
            model.moveItem(from, model.mFocusIndex)
        }
    }
}
