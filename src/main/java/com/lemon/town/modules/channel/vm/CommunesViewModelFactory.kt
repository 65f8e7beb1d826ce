/*
 * Builds a CommunesViewModel carrying the given id. A request for any class that is neither
 * CommunesViewModel nor one of its supertypes throws IllegalArgumentException.
 */
package com.lemon.town.modules.channel.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CommunesViewModelFactory(private val id: Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CommunesViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CommunesViewModel(id) as T
        }
        throw IllegalArgumentException("Unknown CommunesViewModel class")
    }
}
