/*
 * Builds a CategoryViewModel carrying nature. A request for any class that is neither
 * CategoryViewModel nor one of its supertypes throws IllegalArgumentException.
 */
package com.lemon.town.modules.common.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CategoryViewModelFactory(private val nature: Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CategoryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CategoryViewModel(nature) as T
        }
        throw IllegalArgumentException("Unknown CategoryViewModel class")
    }
}
