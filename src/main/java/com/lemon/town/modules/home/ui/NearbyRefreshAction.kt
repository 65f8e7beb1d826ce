/*
 * Wraps the view model's refresh call as a no-argument callback object.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.modules.home.vm.NearbyViewModel

/**
 * 刷新
 * @param mViewModel NearbyViewModel
 */
internal class NearbyRefreshAction(private val mViewModel: NearbyViewModel) : () -> Unit {
    override fun invoke() = mViewModel.refresh()
}
