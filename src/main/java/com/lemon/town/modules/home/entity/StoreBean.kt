/*
 * Holds one store's details as Gson reads them from JSON keyed by the short names in the
 * SerializedName annotations; the multi-value fields arrive as single delimited strings, so any
 * caller that shows them as lists must split them itself.
 */
package com.lemon.town.modules.home.entity

import com.google.gson.annotations.SerializedName

/**
 * Only like and favor are var, so a screen can flip them in place after a toggle without
 * rebuilding the object; every other field is fixed once parsed.
 */
data class StoreBean(@SerializedName("i") val id: Long,//门店id
                     @SerializedName("n") val title: String = "",//门店标题
                     @SerializedName("u") val surface: String = "",//封面
                     @SerializedName("a") val address: String = "",//地址
                     @SerializedName("o") val opening: String = "",//营业时间
                     @SerializedName("h") val phone: String = "",//门店热线（多个热线，分割）
                     @SerializedName("p") val images: String = "",//门店环境展示（多个图片，分割）
                     @SerializedName("c") val situation: String = "",//内部情况（多个图片，分割）
                     @SerializedName("w") val specs: String = "",//服务规范（多个规范，分割）
                     @SerializedName("g") val guide: String = "",//服务指南（多个说明，分割）
                     @SerializedName("m") val comment: String = "",//最新评论（多个评论，分割）
                     @SerializedName("mv") val commentator: String = "",//评论人（多个评论人，分割）
                     @SerializedName("ca") val commentAmount: Int = 0,//评论总数
                     @SerializedName("lg") val longitude: Float = 0f,//经度
                     @SerializedName("lt") val latitude: Float = 0f,//纬度
                     @SerializedName("it") var like: Int = 0,//1=喜欢该门店，0=未喜欢该门店
                     @SerializedName("ft") var favor: Int = 0)//1=收藏该门店，0=未收藏该门店
