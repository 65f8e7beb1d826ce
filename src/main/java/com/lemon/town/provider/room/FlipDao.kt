/*
 * Stores Flip rows, reads them all back, and clears them.
 */
package com.lemon.town.provider.room

interface FlipDao {

    fun insert(vararg articleBean: Flip)

    fun getAll(): List<Flip>

    fun clean()

}
