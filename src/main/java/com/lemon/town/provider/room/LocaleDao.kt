/*
 * Manages Locale rows: insert, update returning an Int, list all, clear, and fetch or delete one
 * by key.
 */
package com.lemon.town.provider.room

interface LocaleDao {

    fun insert(vararg locale: Locale)

    fun update(vararg locale: Locale): Int

    fun allData(): List<Locale>

    fun clean()

    fun getEntity(key: String): Locale

    fun delete(key: String)

}
