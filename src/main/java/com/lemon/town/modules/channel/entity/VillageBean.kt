/*
 * Represents one village entry decoded by Gson, with each property bound to a terse JSON key. Here
 * "a" feeds amount, although in HouseBean it feeds address.
 */
package com.lemon.town.modules.channel.entity

import com.google.gson.annotations.SerializedName

/**
 * id is the only required argument; price is a Float and the other numeric fields default to zero.
 */
data class VillageBean(

    /**
     * id
     */
    @SerializedName("i")
    val id: Long,
    /**
     * 性质
     */
    @SerializedName("x")
    val nature: Int = 0,
    /**
     * 村庄名
     */
    @SerializedName("n")
    val title: String = "",
    /**
     * 类型
     */
    @SerializedName("u")
    val surface: String = "",
    /**
     * 图片
     */
    @SerializedName("p")
    val images: String = "",
    /**
     * 游览费
     */
    @SerializedName("e")
    val price: Float = 0F,
    /**
     * 浏览量
     */
    @SerializedName("a")
    val amount: Int = 0,
    /**
     * 形式
     */
    @SerializedName("f")
    val unitForm: Int = 0,
    /**
     * 内容
     */
    @SerializedName("c")
    val content: String = "",
)
