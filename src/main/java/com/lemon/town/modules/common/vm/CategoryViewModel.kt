/*
 * Builds the tabs once, at construction, from the locally stored categories for nature, plus an
 * id-0 entry.
 */
package com.lemon.town.modules.common.vm

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.lemon.town.provider.room.RoomProvider
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.VineMenu

class CategoryViewModel(nature: Int) : VineViewModel() {

    var tabs by mutableStateOf(listOf<VineMenu>())

    init {

        Log.i("*********", nature.toString())
        tabs = RoomProvider.getCategories(nature)
            .toMutableMap().apply {
                Log.i("*********", this.values.toString())
                // Insertion order is kept, so this entry goes last, or replaces key 0 in its place
                // if that key already exists.
                put(0, VineMenu(id = 0, title = "全部"))
            }.values.toList()

    }
}
