/*
 * Shows short toasts through the application context from any thread; off the main looper the
 * toast is posted to a lazily made main-thread Handler.
 */
package com.lemon.vine.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.lemon.vine.base.VineApplication

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * 提示信息，任意线程均可调用；空信息不提示
 */
fun toast(msg: String?) {
    if (msg.isNullOrBlank()) return
    val show = { Toast.makeText(VineApplication.context, msg, Toast.LENGTH_SHORT).show() }
    if (Looper.myLooper() == Looper.getMainLooper()) show() else mainHandler.post(show)
}

@JvmName("toastOf")
fun String.toast() = toast(this)
