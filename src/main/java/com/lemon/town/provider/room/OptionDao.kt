/*
 * Stores VineOption entries and reads them by a nature string, either as a list or an
 * Int-to-String map, or as one caption or entity by Int key, or as the first entry.
 */
package com.lemon.town.provider.room

import com.lemon.vine.datas.VineOption

interface OptionDao {
    fun insertAll(options: List<VineOption>)

    fun insert(vararg locale: VineOption)

    fun getOption(nature: String): List<VineOption>

    fun getMap(nature: String): Map<Int, String>

    fun getCaption(nature: String, key: Int): String

    fun clean()

    fun getFirst(nature: String): VineOption

    fun getEntity(nature: String, key: Int): VineOption

}
