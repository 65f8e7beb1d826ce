/*
 * Exposes a jump(id) method to WebView JavaScript and forwards each id to the given callback.
 */
package com.lemon.town.utils

import android.webkit.JavascriptInterface

class JavaScriptVine(private val mJump: (id: Long) -> Unit) {

    @JavascriptInterface
    fun jump(id: Long) {
        mJump(id)
    }
}
