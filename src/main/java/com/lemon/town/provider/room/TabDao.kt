/*
 * Declares the storage contract for VineTab rows: bulk and single inserts, list and map lookups by
 * nature, parent or key, caption lookup and clean().
 */
package com.lemon.town.provider.room

import com.lemon.vine.datas.VineTab

interface TabDao {
    fun insertAll(tabs: List<VineTab>)

    fun insert(vararg locale: VineTab)

    fun getTabs(nature: Int): List<VineTab>

    fun getMapTabs(nature: Int, parent: Int): Map<Int, VineTab>

    fun getMapTabs(natures: IntArray): Map<Int, VineTab>

    fun clean()

    fun getFirst(nature: Int): VineTab

    fun getEntity(key: Int): VineTab

    fun getCaption(key: Int): String?
}
