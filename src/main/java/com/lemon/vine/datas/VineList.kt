/*
 * Describes a list entry that Gson maps from one-letter keys. The declared defaults are route 80,
 * display 1 and status 9, and route and avatar can be reassigned.
 */
package com.lemon.vine.datas

import com.google.gson.annotations.SerializedName

data class VineList(
    @SerializedName("i") val id: Long,
    @SerializedName("y") var route: Int = 80,
    @SerializedName("d") val display: Int = 1,
    @SerializedName("n") val title: String = "",
    @SerializedName("s") val summary: String? = null,
    @SerializedName("u") val surface: String? = null,
    @SerializedName("t") val postTime: Long = 0,
    @SerializedName("v") var avatar: String? = "",
    @SerializedName("r") val author: String = "",
    @SerializedName("a") val readAmount: Int = 0,
    @SerializedName("w") val layout: Int = 0,
    @SerializedName("z") val status: Int = 9,
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it, and Gson
     * keys it by its field name.
     */
    var images: List<String> = emptyList()
}
