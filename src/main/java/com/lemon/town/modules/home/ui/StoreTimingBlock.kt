/*
 * Wraps starting the store page timer as a suspend block that takes a coroutine scope.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.home.vm.StoreViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 开始计时
 * @param mViewModel StoreViewModel
 * @param id Long
 */
internal class StoreTimingBlock(private val mViewModel: StoreViewModel, private val id: Long) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores the scope; the timer is keyed by store nature and id.
     */
    override suspend fun invoke(scope: CoroutineScope) = mViewModel.startTiming(PageRoute.Store.nature, id)
}
