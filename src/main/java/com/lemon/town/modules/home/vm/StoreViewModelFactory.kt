/*
 * Builds a StoreViewModel for the given id. A request for any class that is neither StoreViewModel
 * nor one of its supertypes throws IllegalArgumentException.
 */
package com.lemon.town.modules.home.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class StoreViewModelFactory(private val id: Long) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(StoreViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return StoreViewModel(id) as T
        }
        throw IllegalArgumentException("Unknown StoreViewModel class")
    }
}
