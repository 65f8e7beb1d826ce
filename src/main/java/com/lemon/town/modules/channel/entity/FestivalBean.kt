/*
 * Holds two VineOption lists read by Gson from keys r and q, each empty when absent.
 */
package com.lemon.town.modules.channel.entity

import com.google.gson.annotations.SerializedName
import com.lemon.vine.datas.VineOption

data class FestivalBean(
    @SerializedName("r") val fairs: List<VineOption> = emptyList(),
    @SerializedName("q") val queues: List<VineOption> = emptyList()
)
