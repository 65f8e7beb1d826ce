/*
 * Builds a ProjectViewModel for the id given at construction, for a ViewModelProvider; any other
 * requested class throws IllegalArgumentException.
 */
package com.lemon.town.modules.pocket.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProjectViewModelFactory(private val id: Long) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ProjectViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ProjectViewModel(id) as T
        }
        throw IllegalArgumentException("Unknown ProjectViewModel class")
    }
}
