/*
 * Holds one day's record within a project under one-letter Gson keys, carrying the members as
 * WorkerBean values keyed by Long and the day's pictures as VineImage entries.
 */
package com.lemon.town.modules.pocket.entity

import com.google.gson.annotations.SerializedName
import com.lemon.vine.datas.VineImage

/**
 * Only projectId lacks a default, so Kotlin callers must pass it; every other number starts at 0
 * and both collections start empty.
 */
data class WorkdayBean (
    /*项目主键*/
    @SerializedName("i") var projectId:Long,
    /*在项目中所担当的角色*/
    @SerializedName("r") var projectRole:Int = 0x0,
    /*用户家庭形象*/
    @SerializedName("f") var figure:Int = 0x0,
    /*雇佣方*/
    @SerializedName("e") var employer:Long = 0x0,
    /*创建者*/
    @SerializedName("u") var creator:Long = 0x0,
    /*当前的纪录日期*/
    @SerializedName("d") var workDate:Int = 0x0,
    /*成员*/
    @SerializedName("g") var workers:MutableMap<Long,WorkerBean> = mutableMapOf(),
    /*目标图片*/
    @SerializedName("p") var images:MutableList<VineImage> = mutableListOf()
){
}
