/*
 * Holds a key, id and title, plus mutable last and next id and title pairs that default to 0 and
 * empty.
 */
package com.lemon.town.provider.room

data class Flip(
        val key: Int,
        val id: Long,
        val title: String = "",
        var lastId: Long = 0,
        var lastTitle: String = "",
        var nextId: Long = 0,
        var nextTitle: String = ""
)
