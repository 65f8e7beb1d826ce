/*
 * Stores VineMenu entries and queries them by nature, either as lists, as Int-keyed maps, or as
 * icon Ints, or singly as the first entry or by key.
 */
package com.lemon.town.provider.room

import com.lemon.vine.datas.VineMenu

interface MenuDao {
    fun insertAll(tabs: List<VineMenu>)

    fun insert(vararg locale: VineMenu)

    fun getTabs(nature: Int): List<VineMenu>

    fun getMapTabs(nature: Int, parent: Int): Map<Int, VineMenu>

    fun getMapTabs(natures: IntArray): Map<Int, VineMenu>

    fun getIcons(nature: Int): List<Int>

    fun clean()

    fun getFirst(nature: Int): VineMenu

    fun getEntity(key: Int): VineMenu
}
