/*
 * Sends store-detail action buttons to the view model, each against the current store key.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.home.vm.StoreViewModel
import com.lemon.town.utils.doLogin

/**
 * 操作按钮点击
 * @param mViewModel StoreViewModel
 */
internal class StoreButtonClick(private val mViewModel: StoreViewModel) : (String) -> Unit {

    override fun invoke(button: String) = doLogin {
        // "like" and "favor" pass their current state along; any other label only sets
        // commentState to true.
        when (button) {
            "like" -> mViewModel.like(PageRoute.Store.nature, mViewModel.key, mViewModel.likeState)
            "favor" -> mViewModel.favorite(PageRoute.Store.nature, mViewModel.key, mViewModel.favorState)
            else -> mViewModel.apply { commentState = true }
        }
    }

}
