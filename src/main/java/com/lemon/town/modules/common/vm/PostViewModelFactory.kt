/*
 * Builds a PostViewModel for postId. A request for any class that is neither PostViewModel nor one
 * of its supertypes throws IllegalArgumentException.
 */
package com.lemon.town.modules.common.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PostViewModelFactory(private val postId: Long) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PostViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PostViewModel(postId) as T
        }
        throw IllegalArgumentException("Unknown PostViewModel class")
    }
}
