/*
 * Carries one located content item decoded by Gson, mapping one- or two-letter JSON keys such as
 * "t" and "lg" onto readable property names.
 */
package com.lemon.town.modules.channel.entity

import com.google.gson.annotations.SerializedName

/**
 * Only id must be supplied when it is built in Kotlin; the rest default to empty text or zero.
 */
data class InstantBean(
    /**
     * id
     */
    @SerializedName("i")
    val id: Long,
    /**
     * 地址
     */
    @SerializedName("a")
    val address: String = "",
    /**
     * 经度
     */
    @SerializedName("lg")
    val longitude: Float = 0F,
    /**
     * 纬度
     */
    @SerializedName("lt")
    val latitude: Float = 0F,
    /**
     * 内容
     */
    @SerializedName("c")
    val content: String = "",
    /**
     * 状态
     */
    @SerializedName("z")
    val status: Int = 0,
    /**
     * 发表时间
     */
    @SerializedName("t")
    val publishTime: Long = 0,
)
