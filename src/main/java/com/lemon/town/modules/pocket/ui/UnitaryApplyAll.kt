/*
 * Copies the unitary value into every registered allowance input, then sets openUnitaryDelegate to
 * false.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.MutableState

internal class UnitaryApplyAll(
    private val mAllowance: MutableMap<Long, MutableState<String>>,
    private val unitaryAllowance: MutableState<String>,
    private val openUnitaryDelegate: MutableState<Boolean>
) : ()->Unit by {
    for ((k,v) in mAllowance) mAllowance[k]!!.value = unitaryAllowance.value
    openUnitaryDelegate.value = false
}
