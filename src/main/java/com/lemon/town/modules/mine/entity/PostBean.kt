package com.lemon.town.modules.mine.entity

import com.google.gson.annotations.SerializedName

/**
 * PostBean
 *      这个类定义了帖子Post的类型
 * Parameters:
 *      val id
 *          post id
 *      var route
 *          post route
 *      val page
 *          post page
 *      val title
 *          post title
 *      val content
 *          post content
 *      val postTime
 *          post time
 *      val status
 *          post status
 *      val opinion
 *          post opinion
 *      val auditTime
 *          post auditTime
 *      val circles
 *          post circles
 * Constructors:
 *      PostBean
 *          类constructor
 */
data class PostBean(
    //帖子的编号
    @SerializedName("i")
    val id: Long,
    //帖子的类型
    @SerializedName( "y")
    var route: Int = 11,
    //帖子的页面
    @SerializedName("x")
    val page: Long,
    //帖子的标题
    @SerializedName("n")
    val title: String = "",
    //帖子内容
    @SerializedName("c")
    val content: List<List<String>> = mutableListOf(),
    //发送时间
    @SerializedName("t")
    val postTime: Long = 0,
    //帖子状态
    @SerializedName("z")
    val status: Int = 9,
    //帖子的意见
    @SerializedName("o")
    val opinion: String = "",
    //帖子的审核时间
    @SerializedName("t2")
    val auditTime: Long? = 0,
    //发送帖子的圈子(园)
    @SerializedName("r")
    val circles: List<Int> = emptyList()
)
