/*
 * Handles an option picked while openTeams is set. An option that is not already in the circle has
 * its value added, followed by a call to enCache; then the flag is cleared.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.MutableState

import com.lemon.town.modules.common.vm.PostViewModel
import com.lemon.vine.datas.VineOption

internal class TeamSelectedAction(
    private val model: PostViewModel, private val openTeams: MutableState<Boolean>
) : (VineOption?) -> Unit {

    override fun invoke(option: VineOption?) {
        if (option != null) {
            if (!model.mCircle.contains(option.value)) {
                model.mCircle.add(option.value)
                model.enCache()
            }
        }
        // This runs even for null or duplicate picks, so the flag is always cleared.
        openTeams.value = false
    }
}
