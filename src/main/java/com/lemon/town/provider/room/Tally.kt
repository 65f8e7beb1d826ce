/*
 * Room entity, and Gson record with one-letter JSON names, for one Tally row: a key, a project,
 * two Long values, budget and money amounts, a subject, a nature, remark and caption text, a
 * painter and an icon.
 */
package com.lemon.town.provider.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The project column is indexed, so queries that filter by project can use the index.
 */
@Entity
data class Tally(
    @PrimaryKey(autoGenerate = false) @SerializedName("i") var id: Long? = null,
    @SerializedName("k") var key: Long,
    @ColumnInfo(index = true) @SerializedName("j") val project: Long = 0L,
    @SerializedName("m") var happened: Long = 0L,
    @SerializedName("n") var paid: Long = 0L,
    @SerializedName("p") var budget: Float = 0f,
    @SerializedName("q") var money: Float = 0f,
    @SerializedName("s") var subject: Int = 0,
    @SerializedName("r") var remark: String = "",
    @SerializedName("x") var nature: Int = 0,
    @SerializedName("c") var caption: String? = null,
    @SerializedName("y") var painter: Int? = null,
    @SerializedName("g") var icon: Int = 1,
)
