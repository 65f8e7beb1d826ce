package com.lemon.town.modules.mine.entity

import com.google.gson.annotations.SerializedName

/**
 * MessageBean
 *      这个类定义了消息Message的类型
 * Parameters:
 *      val id
 *          message id
 *      val customer
 *          message customer
 *      val title
 *          message title
 *      val layout
 *          message layout
 *      val content
 *          message content
 *      val postTime
 *          message post time
 *      val readTime
 *          message read time
 * Constructors:
 *      MessageBean
 *          类constructor
 */
data class MessageBean (
    //消息的编号
    @SerializedName("i")
    val id: Long,
    //消息对应的用户编号
    @SerializedName("k")
    val customer: Long,
    //消息的标题
    @SerializedName("n")
    val title: String = "",
    //消息的配置信息(模式)
    @SerializedName("w")
    val layout: Int = 1,
    //消息内容
    @SerializedName("c")
    val content: String = "",
    //发送消息时间
    @SerializedName("t")
    val postTime: Long = 0,
    //消息的阅读时间
    @SerializedName( "r")
    val readTime: Long = 0
)
