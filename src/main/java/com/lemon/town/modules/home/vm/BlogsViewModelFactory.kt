/*
 * Builds a BlogsViewModel for nature. A request for any class that is neither BlogsViewModel nor
 * one of its supertypes throws IllegalArgumentException.
 */
package com.lemon.town.modules.home.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BlogsViewModelFactory(private val nature: Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BlogsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BlogsViewModel(nature) as T
        }
        throw IllegalArgumentException("Unknown BlogsViewModel class")
    }
}
