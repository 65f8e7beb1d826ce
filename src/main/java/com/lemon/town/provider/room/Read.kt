/*
 * Records a route and id pair together with a time value.
 */
package com.lemon.town.provider.room

data class Read(
        val route: Int,
        val id: Long,
        val time: Long
)
