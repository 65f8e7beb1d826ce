/*
 * Holds one read record, its fields mapped by Gson from short JSON keys.
 */
package com.lemon.town.modules.mine.entity

import com.google.gson.annotations.SerializedName

data class TraceBean(
	@SerializedName("i")  val id:Long,
	@SerializedName("n") val title : String = "",
	@SerializedName("t") val readTime : Long = 0L
)
