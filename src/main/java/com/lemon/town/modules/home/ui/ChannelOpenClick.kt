/*
 * Click handler that opens the channel's page by id, with key 0L.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.utils.openPage
import com.lemon.vine.datas.VineMenu

class ChannelOpenClick (private val channel: VineMenu) : () -> Unit {
    override fun invoke() = openPage(page = channel.id, key = 0L)
}
