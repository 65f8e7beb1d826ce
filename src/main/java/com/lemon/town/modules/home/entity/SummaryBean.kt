package com.lemon.town.modules.home.entity

import com.google.gson.annotations.SerializedName

/**
 * 方案item
 */
data class SummaryBean(@SerializedName("i") val id: Long,//款式id
                @SerializedName("n") var title: String = "",//款式标题
                @SerializedName("d") var display: Int = 4,//备用字段
                @SerializedName("c") var content: String = "",//款式描述，多个文字以分号隔开
                @SerializedName("z") val status: Int = 0)//0=未被选中，1=已被选中
