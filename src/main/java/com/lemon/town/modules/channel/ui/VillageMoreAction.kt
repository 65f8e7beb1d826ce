/*
 * Wraps the view model's onMore call as a no-argument function.
 */
package com.lemon.town.modules.channel.ui

import com.lemon.town.modules.channel.vm.VillageViewModel

class VillageMoreAction(private val viewModel: VillageViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.onMore()
    }
}
