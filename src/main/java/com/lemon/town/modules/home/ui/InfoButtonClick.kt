package com.lemon.town.modules.home.ui

import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.home.vm.BlogViewModel
import com.lemon.town.utils.doLogin

class InfoButtonClick(private val viewModel: BlogViewModel) : (String) -> Unit {
    override fun invoke(button: String) {
        // Every button runs inside doLogin. Any string other than "favor" or "like" falls to the
        // comment branch.
        doLogin {
            when (button) {
                "favor" -> {
                    viewModel.favorite(
                        PageRoute.Blog.nature,
                        viewModel.key, viewModel.favorState
                    )
                }
                "like" -> viewModel.like(PageRoute.Blog.nature, viewModel.key, viewModel.likeState)
                else -> {
                    // Opens the comment input rather than sending anything.
                    viewModel.commentState = true
                }
            }
        }
    }
}
