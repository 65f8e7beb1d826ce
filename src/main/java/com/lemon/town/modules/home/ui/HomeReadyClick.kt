/*
 * Click handler that calls model.ready() when invoked.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.modules.home.vm.HomeViewModel

class HomeReadyClick (private val model: HomeViewModel) : () -> Unit {
    override fun invoke() = model.ready()
}
