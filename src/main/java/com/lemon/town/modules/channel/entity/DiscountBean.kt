package com.lemon.town.modules.channel.entity

import com.google.gson.annotations.SerializedName

/** 优惠特价 */
data class DiscountBean(
    @SerializedName("i") val id: Long,
    @SerializedName("z") val status: Int = 9,   // 状态 1 正常 9 无效
    @SerializedName("n") val title: String = "", // 商品名称
    @SerializedName("s") val summary: String = "", // 商品简介
    @SerializedName("u") val surface: String = "", // 商品图标
    @SerializedName("t") val publish: Long = 0, // 消息发布时间
    @SerializedName("w") val layout: Int = 0,  // 布局类型 0 普通 1 大图
    @SerializedName("c") val content: String = "" // 商品内容
)
