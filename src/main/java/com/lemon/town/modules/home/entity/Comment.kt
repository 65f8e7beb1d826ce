/*
 * Models one comment read by Gson from short JSON keys, with replies nested as further Comment
 * objects.
 */
package com.lemon.town.modules.home.entity

import com.google.gson.annotations.SerializedName

/**
 * Each child is itself a Comment, so replies can nest to any depth.
 */
data class Comment(
    @SerializedName("i")
    val id: Int = 0, //评论ID

    @SerializedName("t")
    val commentTime: Long = 0, //评论时间戳

    @SerializedName("a")
    val author: String = "", //作者

    @SerializedName("c")
    val content: String = "", //评论内容

    @SerializedName("p")
    val images: String?, //评论图片

    @SerializedName("b")
    val children: List<Comment>? = emptyList(), //子评论
)
