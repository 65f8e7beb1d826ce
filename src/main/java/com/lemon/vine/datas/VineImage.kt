/*
 * Describes an image that Gson maps from one-letter keys. It holds an id, name, image and url
 * strings, a width, a height and a message. Only width and height are read-only.
 */
package com.lemon.vine.datas

import com.google.gson.annotations.SerializedName

data class VineImage(
    @SerializedName("i") var id: Long = 0,
    @SerializedName("u") var image: String = "",
    @SerializedName("n") var name: String = "",
    @SerializedName("l") var url: String = "",
    @SerializedName("w") val width: Int = 0,
    @SerializedName("h") val height: Int = 0,
    @SerializedName("m") var message: String = ""
)
