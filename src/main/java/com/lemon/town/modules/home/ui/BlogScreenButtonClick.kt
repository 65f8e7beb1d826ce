/*
 * Sends a blog screen button press through doLogin, handing it a BlogScreenFavorOrLikeAction bound
 * to the pressed button name.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.modules.home.vm.BlogViewModel
import com.lemon.town.utils.doLogin

class BlogScreenButtonClick(private val viewModel: BlogViewModel) : (String) -> Unit {
  override fun invoke(button: String) {
    doLogin(BlogScreenFavorOrLikeAction(button, viewModel))
  }
}
