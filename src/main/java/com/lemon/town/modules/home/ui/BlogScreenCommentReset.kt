/*
 * Clears the comment draft and sets commentState to false on the blog view model.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.modules.home.vm.BlogViewModel

class BlogScreenCommentReset(private val viewModel: BlogViewModel) : () -> Unit {
  override fun invoke() {
    viewModel.comment = ""
    viewModel.commentState = false
  }
}
