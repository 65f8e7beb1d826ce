/*
 * Click callback that sets the view model's mChangeDate flag to true each time it is invoked.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.WorkdayViewModel

class ChangeDateClick(private val viewModel: WorkdayViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.mChangeDate = true
    }
}
