/*
 * Builds a MessageViewModel with the given key and info. Any class that is not assignable from
 * MessageViewModel is rejected with IllegalArgumentException.
 */
package com.lemon.town.modules.mine.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MessageViewModelFactory(private val key: Long, private val info: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MessageViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return MessageViewModel(key, info) as T
        }
        throw IllegalArgumentException("Unknown MessageViewModel class")
    }
}
