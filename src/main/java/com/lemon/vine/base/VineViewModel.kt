/*
 * A base view model holding Compose-observable UI state: a process status, favour and like flags,
 * and an alert message. Writes through the setters trigger recomposition of composables that read
 * this state. closeAlert resets the message to empty.
 */
package com.lemon.vine.base

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.lemon.vine.datas.ProcessState

abstract class VineViewModel : ViewModel() {

    /**
     * The JvmName annotations rename the generated accessors so they don't clash with the
     * hand-written getProcess and setProcess below.
     */
    @get:JvmName("process") @set:JvmName("process")
    var process: ProcessState by mutableStateOf(ProcessState.INITIALIZE)
    /**
     * This is read once at construction, so VineApplication.context must be set first.
     */
    val context: Context = VineApplication.context
    var favorState: MutableState<Boolean> = mutableStateOf(false)
    var likeState: MutableState<Boolean> = mutableStateOf(false)
    @set:JvmName("alertMessage")
    var alertMessage by mutableStateOf("")

    fun getProcess(): ProcessState = process

    fun setProcess(state: ProcessState) {
        process = state
    }

    fun setAlertMessage(message: String) {
        alertMessage = message
    }

    fun closeAlert() {
        alertMessage = ""
    }

}
