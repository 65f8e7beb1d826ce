package com.lemon.town.modules.mine.entity

import com.google.gson.annotations.SerializedName

/**
 * FriendBean
 *      这个类定义了好友Friend的类型
 * Parameters:
 *      val id
 *          friend id
 *      var nickname
 *          friend nickname
 *      var avatar
 *          friend avatar
 *      var gender
 *          friend gender
 *      var realName
 *          friend realName
 * Constructors:
 *      FriendBean
 *          类constructor
 */
data class FriendBean(
    //好友的用户ID
    @SerializedName("i")
    val id: Long = 0,
    //好友用户的名字
    @SerializedName("n")
    var nickname: String? = null,
    //好友用户的头像
    @SerializedName("v")
    var avatar: String? = null,
    //好友用户的性别
    @SerializedName("x")
    var gender: Int? = null,
    //好友用户的真实姓名
    @SerializedName("r")
    var realName: String? = null
)
