/*
 * Zero-argument callback that writes its fixed position index into the view model when invoked.
 */
package com.lemon.town.modules.channel.ui

import com.lemon.town.modules.channel.vm.CommunesViewModel

internal class CommuneSetPositionAction(private val mViewModel: CommunesViewModel, private val position: Int) : Function0<Unit> {
    override fun invoke() {
        mViewModel.position = position
    }
}
