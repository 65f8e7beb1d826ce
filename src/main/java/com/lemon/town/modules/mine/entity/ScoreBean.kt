package com.lemon.town.modules.mine.entity

import com.google.gson.annotations.SerializedName

/**
 * ScoreBean
 *      这个类定义了积分Score的类型
 * Parameters:
 *      val id
 *          score id
 *      val nature
 *          score nature
 *      val integration
 *          score integration
 *      val growth
 *          score growth
 *      val detail
 *          score detail
 *      val createdTime
 *          score createdTime
 * Constructors:
 *      ScoreBean
 *          类constructor
 */
data class ScoreBean(
    //积分记录的编号
    @SerializedName("i")
    val id: Long,
    //积分记录的性质
    @SerializedName("x")
    val nature: Int,
    //积分数
    @SerializedName("m")
    val integration: Int,
    //成长值
    @SerializedName("n")
    val growth: Int,
    //积分记录的详情
    @SerializedName("c")
    val detail: String = "",
    //积分记录的创建时间
    @SerializedName("t")
    val createdTime: Long = 0
)
