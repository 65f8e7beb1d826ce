/*
 * Wraps the view model's onReady call as a no-argument function.
 */
package com.lemon.town.modules.channel.ui

import com.lemon.town.modules.channel.vm.VillageViewModel

class VillageReadyAction(private val viewModel: VillageViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.onReady()
    }
}
