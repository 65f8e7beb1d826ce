/*
 * When invoked, writes the current phone text into the held user's mobile field.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.MutableState

import com.lemon.town.modules.pocket.entity.WorkerBean

internal class SetUserMobile(
    private val user: MutableState<WorkerBean>,
    private val phone: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Changes a property of the bean; the state's value is not reassigned.
        user.value.mobile = phone.value
    }
}
