/*
 * Maps a schedule entry's short JSON keys onto named properties for Gson.
 */
package com.lemon.town.modules.channel.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists for Gson, and absent keys
 * keep these defaults.
 */
data class ScheduleBean(

    /**
     * 标题
     */
    @SerializedName("n")
    val title: String = "",

    /**
     * 内容
     */
    @SerializedName("c")
    val content: String = "",

    /**
     * 日志id
     */
    @SerializedName("g")
    val blog: Long = 0,

    /**
     * 类别，1 = 节日
     */
    @SerializedName("x")
    val nature: Int = 0,
)
