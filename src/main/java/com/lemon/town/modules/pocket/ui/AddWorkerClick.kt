/*
 * Click callback that sets the view model's mAddWorker flag to true each time it is invoked.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.WorkdayViewModel

class AddWorkerClick(private val viewModel: WorkdayViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.mAddWorker = true
    }
}
