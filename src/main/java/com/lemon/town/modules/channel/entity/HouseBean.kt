/*
 * Holds one house listing as decoded from JSON by Gson. Each property is read from the short key
 * in its SerializedName annotation rather than from its Kotlin name, so the wire key "e" fills
 * price and "aa" fills area.
 */
package com.lemon.town.modules.channel.entity

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equals, hashCode and copy cover all nineteen constructor properties. id is
 * the only one without a default, so Kotlin callers must pass it, and every other field falls back
 * to an empty string or zero.
 */
data class HouseBean(

    @SerializedName("i")
    val id: Long,
    /**
     * 标题
     */
    @SerializedName("n")
    val title: String = "",
    /**
     * 村庄
     */
    @SerializedName("v")
    val village: String = "",
    /**
     * 类型
     */
    @SerializedName("u")
    val surface: String = "",
    /**
     * 几室几厅
     */
    @SerializedName("r")
    val rooms: String = "",
    /**
     * 价格
     */
    @SerializedName("e")
    val price: Float = 0F,
    /**
     * 性质
     */
    @SerializedName("x")
    val nature: Int = 0,
    /**
     * 地址
     */
    @SerializedName("a")
    val address: String = "",
    /**
     * 面积
     */
    @SerializedName("aa")
    val area: Float = 0F,
    /**
     * 朝向
     */
    @SerializedName("oi")
    val orientation: String = "",
    /**
     * 装修
     */
    @SerializedName("fi")
    val fitment: String = "",
    /**
     * 楼层
     */
    @SerializedName("hf")
    val houseFloor: String = "",
    /**
     * 楼高
     */
    @SerializedName("bf")
    val buildingFloor: Int = 0,
    /**
     * 图片
     */
    @SerializedName("p")
    val images: String = "",
    /**
     * 情况
     */
    @SerializedName("c")
    val situation: String = "",
    /**
     * 付款方式
     */
    @SerializedName("py")
    val payment: String = "",
    /**
     * 联系方式
     */
    @SerializedName("h")
    val contactNumber: String = "",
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
)
