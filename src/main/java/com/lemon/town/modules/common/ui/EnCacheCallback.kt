/*
 * Turns the view model's enCache call into a plain no-argument callback.
 */
package com.lemon.town.modules.common.ui

import com.lemon.town.modules.common.vm.PostViewModel

internal class EnCacheCallback(private val model: PostViewModel) : () -> Unit {

    override fun invoke() = model.enCache()
}
