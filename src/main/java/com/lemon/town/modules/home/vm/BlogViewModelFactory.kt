/*
 * Builds a BlogViewModel for the given id. A request for any class that is neither BlogViewModel
 * nor one of its supertypes throws IllegalArgumentException.
 */
package com.lemon.town.modules.home.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BlogViewModelFactory(private val id: Long) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BlogViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BlogViewModel(id) as T
        }
        throw IllegalArgumentException("Unknown BlogViewModel class")
    }
}
