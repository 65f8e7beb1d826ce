package com.lemon.town.modules.home.ui

import com.lemon.town.modules.home.vm.StoreViewModel

/**
 * 重新加载详情
 * @param mViewModel StoreViewModel
 * @param id Long
 */
internal class StoreReloadAction(private val mViewModel: StoreViewModel, private val id: Long) : () -> Unit {
    /**
     * Reloads using the id fixed when this action was built.
     */
    override fun invoke() = mViewModel.reloadDetail(id)
}
