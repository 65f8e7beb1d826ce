/*
 * Performs the blog screen action chosen by button name against the BlogViewModel.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.home.vm.BlogViewModel

// Runs after a successful login; the passed value is not used.
class BlogScreenFavorOrLikeAction(private val button: String, private val viewModel: BlogViewModel) : (Long) -> Unit {
  override fun invoke(id: Long) {
    // "favor" and "like" pass the blog nature, viewModel.key and the current state flag; any other
    // name sets commentState to true.
    when (button) {
      "favor" -> viewModel.favorite(PageRoute.Blog.nature, viewModel.key, viewModel.favorState)
      "like" -> viewModel.like(PageRoute.Blog.nature, viewModel.key, viewModel.likeState)
      else -> viewModel.commentState = true
    }
  }
}
