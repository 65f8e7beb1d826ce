package com.lemon.town.modules.channel.entity

import com.google.gson.annotations.SerializedName

/** 推广宣传 */
data class SpreadBean(
    @SerializedName("i") val id: Long,  // id
    @SerializedName("n") val title: String = "",    // 标题
    @SerializedName("x") val nature: Int = 0,       // 性质（服务或产品）
    @SerializedName("u") val surface: String = "",   // 展面
    @SerializedName("q") val qrCode: String = "",     // 二维码
    @SerializedName("c") val goodCode: String = "",  // 优惠码
    @SerializedName("t") val validTime: Long = 0,     // 有效日期
    @SerializedName("s") val brief: String = "", // 简述
    @SerializedName("y") val category: Int = 0,     // 种类（商品分类）
    @SerializedName("d") val description: String = ""   // 描述
)
