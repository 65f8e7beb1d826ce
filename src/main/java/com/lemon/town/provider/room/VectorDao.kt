/*
 * DAO for the Vector table: svg lookup by id or for all rows, inserts that replace on conflict,
 * and a full delete.
 */
package com.lemon.town.provider.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.MapInfo
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface VectorDao {
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT svg FROM Vector where id = :key limit 1")
    fun getVector(key: Int): String?

    @MapInfo(keyColumn = "id", valueColumn = "svg")
    @Query("SELECT svg, id FROM Vector")
    fun getMap(): Map<Int, String>

    /**
     * REPLACE makes inserting an existing id overwrite its svg instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg vector: Vector)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<Vector>)

    /**
     * Removes every row, so getMap() then returns an empty map.
     */
    @Query("DELETE FROM Vector")
    fun clean()
}
