/*
 * Room table of SVG text keyed by an integer id that the caller supplies.
 */
package com.lemon.town.provider.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
data class Vector(
    @PrimaryKey(autoGenerate = false) @SerializedName("i") val id: Int,
    @SerializedName("u") val svg: String = "",
)
