/*
 * Moves the focused paragraph one slot down and keeps focus on it.
 */
package com.lemon.town.modules.common.ui

import com.lemon.town.modules.common.vm.PostViewModel

internal class MoveFocusDownAction(private val model: PostViewModel) : () -> Unit {

    override fun invoke() {
        // A paragraph must be focused and have one below it: with 3 paragraphs, index 1 moves to 2
        // and index 2 stays put.
        if (model.mFocusIndex > -1 && model.mFocusIndex < model.mParagraph.size - 1) {
            val from = model.mFocusIndex
            model.mFocusIndex++
            model.moveItem(from, model.mFocusIndex)
        }
    }
}
