/*
 * Stores Tally rows and reads them by page or by id, with min and max Long lookups and a key
 * update.
 */
package com.lemon.town.provider.room

interface PocketDao {
    fun insert(vararg pocket: Tally)

    fun clean()

    fun getPagePockets(page: Int): List<Tally>

    fun getPagePockets(id: Long): List<Tally>

    fun getMin(): Long

    fun getMax(): Long

    fun updateKey(id: Long, keyID: Long)

    fun insertAll(pockets: List<Tally>)

}
