/*
 * Invoking it sets the shared openUnitaryDelegate state to false.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.MutableState

internal class OpenUnitaryFalse(private val openUnitaryDelegate: MutableState<Boolean>):()->Unit by { openUnitaryDelegate.value = false }
