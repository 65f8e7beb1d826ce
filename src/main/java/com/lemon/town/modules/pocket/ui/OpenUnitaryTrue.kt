/*
 * Invoking it sets the shared openUnitaryDelegate state to true.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.MutableState

internal class OpenUnitaryTrue(private val openUnitaryDelegate: MutableState<Boolean>):()->Unit by { openUnitaryDelegate.value = true }
