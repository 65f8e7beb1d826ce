/*
 * Runs a callback on every global layout pass of the root view's tree.
 * attachKeyboardDisplayListener registers one listener and release unregisters it, so release
 * belongs wherever the view's owner is torn down.
 */
package com.lemon.vine.component

import android.view.View
import android.view.ViewTreeObserver

class KeyBoardManager(private val root: View) {
    private var keyboardDismissListener: KeyboardDismissListener? = null

    fun attachKeyboardDisplayListener(onKeyboardDismiss: () -> Unit) {
        keyboardDismissListener = object : KeyboardDismissListener(onKeyboardDismiss) {}
        root.viewTreeObserver.addOnGlobalLayoutListener(keyboardDismissListener)
    }

    fun release() {
        keyboardDismissListener?.let {
            root.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        // Clearing the field makes a repeated release do nothing.
        keyboardDismissListener = null
    }

    abstract class KeyboardDismissListener(
        private val onKeyboardDismiss: () -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            onKeyboardDismiss()
        }
    }
}
