/*
 * Closes comment input by clearing the draft comment text, then setting the comment flag to false.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.modules.home.vm.BlogViewModel

class InfoCloseCommentAction(private val viewModel: BlogViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.comment = ""
        viewModel.commentState = false
    }
}
