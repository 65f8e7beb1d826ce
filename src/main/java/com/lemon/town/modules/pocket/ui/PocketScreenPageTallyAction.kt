/*
 * A no-argument callback that forwards each call to the view model's pageTally.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.PocketViewModel

internal class PocketScreenPageTallyAction(
    private val mViewModel: PocketViewModel
) : () -> Unit {

    override fun invoke() {
        mViewModel.pageTally()
    }
}
