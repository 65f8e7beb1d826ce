/*
 * Repeats action on a background Timer thread every period milliseconds, starting immediately;
 * start does nothing while running, and stop cancels so start can reschedule.
 */
package com.lemon.town.modules.common.ui

import java.util.Timer
import java.util.TimerTask

class CustomTimer (

    var period: Long,

    var action: () -> Unit
){

    private var isOperating = false

    private var timer: Timer? = null

    fun stop(){
        timer?.cancel()
        timer?.purge()
        isOperating = false
    }

    fun start(){
        if (!isOperating) {
            // period is read once here, so a later change applies only after stop and start.
            val _time = period
            val _timer = Timer(false).apply {
                scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        action()
                    }
                }, 0, _time)
            }
            timer = _timer
            isOperating = true
        }
    }
}
