/*
 * Click callback that sets the view model's mChangeDay flag to true.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.TallyViewModel

internal class ChangeDayClick(
    private val viewModel: TallyViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.mChangeDay = true
    }
}
