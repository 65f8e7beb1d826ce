/*
 * Holds one posted entry with its title, content, status, opinion and audit time, with each field
 * mapped by Gson from a short JSON key, such as t2 for auditTime.
 */
package com.lemon.town.modules.mine.entity

import com.google.gson.annotations.SerializedName

data class PostedBean(
	@SerializedName("i")  val id:Long,
	@SerializedName("ii") val key : Long,
	@SerializedName("y") var route : Int = 11,
	@SerializedName("n") val title : String = "",
	@SerializedName("t") val postTime : Long = 0L,
	@SerializedName("z") val status : Int = 9,
	@SerializedName("o")  val opinion : String = "",
	@SerializedName("c") val content : String = "",
	@SerializedName("t2") val auditTime : Long? = 0L
)
