/*
 * Gson model for the top-level player JSON; analyseBili and analyseDouYin both parse their
 * extracted text into it.
 */
package com.lemon.town.utils

import com.google.gson.annotations.SerializedName

data class BiliBean(
    @SerializedName("code")
    val code:Long,
    @SerializedName("message")
    val message:String = "",
    @SerializedName("ttl")
    val ttl:String = "",
    @SerializedName("data")
    val data:BiliDataBean
)
