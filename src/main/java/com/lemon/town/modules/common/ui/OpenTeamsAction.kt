/*
 * Sets the shared openTeams flag to true; TeamSelectedAction sets it back to false.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.MutableState

internal class OpenTeamsAction(private val openTeams: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        openTeams.value = true
    }
}
