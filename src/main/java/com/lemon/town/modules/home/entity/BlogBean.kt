/*
 * Holds one blog post as Gson reads it from JSON, with each field bound to a short key through
 * @SerializedName. Post text, author details, counts and the current user's like, favor and read
 * flags all travel in one object.
 */
package com.lemon.town.modules.home.entity

import com.google.gson.annotations.SerializedName

/**
 * Counts and text are val, but like, favor and read are var, so a screen can change these flags in
 * place after parsing while the amount fields keep their parsed values.
 */
data class BlogBean(
    @SerializedName("i")
    val id: Long, //博客ID
    @SerializedName("n")
    val title: String = "", //博客名称
    @SerializedName("s")
    val summary: String? = null, //简介
    @SerializedName("u")
    val surface: String? = null, //封面
    @SerializedName("t")
    val postTime: Long = 0, //发布时间戳
    @SerializedName("r")
    val author: String = "", //作者
    @SerializedName("v")
    val avatar: String? = "", //头像
    @SerializedName("w")
    val layout: Int = 0, //是否有图,0有，非0没有
    @SerializedName("e")
    val source: String? = "", //来源
    @SerializedName("o")
    val original: String? = "", //出处
    @SerializedName("c")
    val content: String = "", //内容
    @SerializedName("m")
    val comment: String = "", //评论内容
    @SerializedName("mv")
    val commentator: String = "", //评论人
    @SerializedName("ra")
    val readAmount: Int = 0, //阅读数
    @SerializedName("ca")
    val commentAmount: Int = 0, //评论数
    @SerializedName("la")
    val likeAmount: Int = 0, //点赞数
    @SerializedName("fa")
    val favorAmount: Int = 0, //收藏数

    @SerializedName("it")
    var like: Int = 0, //是否点过赞
    @SerializedName("ft")
    var favor: Int = 0, //是否收藏过
    @SerializedName("rt")
    var read: Int = 0, //是否阅读过

    )
