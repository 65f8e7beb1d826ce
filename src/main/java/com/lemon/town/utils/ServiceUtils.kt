/*
 * Refreshes locally stored content from the remote repository, and skips the fetch when the stored
 * "localize" stamp falls on today's date. localize picks the request parameter, remoteStorage
 * fetches it on a background coroutine, and writeStorage saves each non-empty part through
 * RoomProvider. finish runs only when banners, channels or categories were written, and it runs on
 * the coroutine's thread.
 */
package com.lemon.town.utils

import com.lemon.town.app.TownConstants
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.entity.LocalStorage
import com.lemon.vine.datas.ThemeType
import com.lemon.vine.datas.VineMenu
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val NatureName = "localize"

fun localize(finish: () -> Unit) {
    // A zero stamp means there was no earlier run, so an empty parameter is sent. A same-day stamp
    // yields null, and null stored content also stops the chain.
    RoomProvider.actionStamp(NatureName).let { time ->
        if (time != 0L) {
            // The stamp is in seconds and Date takes milliseconds; both dates are compared as
            // yyyyMMdd strings in the default time zone.
            Date(time * 1000).let { actionDate ->
                Date().let { nowDate ->
                    SimpleDateFormat("yyyyMMdd").let { format ->
                        if (format.format(nowDate) == format.format(actionDate)) null
                        else RoomProvider.readContent(NatureName)
                    }
                }
            }
        } else ""
    }?.let { params ->
        remoteStorage(params, finish)
    }
}

private fun remoteStorage(param: String, finish: () -> Unit) {
    CoroutineScope(Dispatchers.Default).launch {
        TownRepository.getStorage(param, "")?.let { bean ->
            writeStorage(bean, finish)
        }
    }
}

/**
 * Nothing is called back when the repository returns null; with local set, the vector is cached
 * before finish receives its svg.
 */
fun remoteVector(id: Int, local: Boolean = false, finish: (String) -> Unit) {
    CoroutineScope(Dispatchers.Default).launch {
        TownRepository.getVector(id)?.let { vector ->
            if (local) {
                RoomProvider.setVectors(vector)
            }
            finish(vector.svg)
        }
    }
}

private fun writeStorage(bean: LocalStorage, finish: () -> Unit) {
    var handle = false
    if (bean.banners.isNotEmpty()) {
        RoomProvider.writeThings("banners", bean.banners)
        handle = true
    }
    if (bean.channels.isNotEmpty()) {
        val channels: MutableList<VineMenu> = mutableListOf()

        bean.channels.forEach { menu ->

            if (TownConstants.VECTORS.containsKey(menu.icon)) {
                menu.source = 2
            } else {
                var vector= RoomProvider.getVector(menu.icon)
                if(vector == null){
                    remoteVector(menu.icon,true){

                    }
                }
                menu.source = 3
            }

            channels.add(menu)
        }

        RoomProvider.writeThings("channels", bean.channels)
        handle = true
    }
    if (bean.categories.isNotEmpty()) {
        // 索引转标题
        bean.categories.associateBy { it.id }.run {
            forEach { (id, cate) ->
                this[id]!!.apply {
                    caption = iterationCaption(this@run, cate.id)
                }
            }
            RoomProvider.setCategories(values.toList())
        }
        handle = true
    }

    // Options and app settings do not set handle, so on their own they never trigger finish.
    if (bean.options.isNotEmpty()) {
        RoomProvider.setOptions(bean.options)
    }

    bean.app?.let {
        // The user's choices in the stored record stay; defaults only for a first record.
        val stored = RoomProvider.getApp()
        it.apply {
           theme = stored?.theme ?: ThemeType.Standard
            push = stored?.push ?: 4
            suggest = stored?.suggest ?: 8
        }
        RoomProvider.writeThings("app", it)
    }

    // Stored version entries are kept, and incoming ones replace those with the same name.
    RoomProvider.getJson(NatureName).let {
        if(it == null) bean.version else it.toMutableMap().apply {
            bean.version.forEach { (name, version) ->
                put(name, version)
            }
        }
    }.apply {
        RoomProvider.writeThings(NatureName, this)
    }

    if (handle) {
        finish()
    }
}

/**
 * Recurses up the parent chain until it reaches a parent of zero or less; every positive parent id
 * must be in the map, or !! throws.
 */
private fun iterationCaption(source: Map<Int, VineMenu>, parent: Int): String {
    var caption = ""
    source[parent]!!.let { menu ->
        caption = if (menu.parent > 0) iterationCaption(source, menu.parent) else ""
        caption += ((if (caption.isNotBlank()) "-" else "") + menu.title)
    }
    return caption
}
