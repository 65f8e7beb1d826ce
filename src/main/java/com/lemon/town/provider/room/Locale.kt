/*
 * Pairs a nature with content, plus a stamp value that defaults to 0.
 */
package com.lemon.town.provider.room

data class Locale(
        var nature: String,
        var content: String,
        var stamp: Long = 0
)
