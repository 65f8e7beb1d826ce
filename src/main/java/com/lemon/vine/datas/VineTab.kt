package com.lemon.vine.datas

import com.google.gson.annotations.SerializedName

/**
 * id lacks a default, so Gson bypasses the constructor, and absent keys leave name null and level
 * 0 instead of 1.
 */
data class VineTab(
    /**
     * id
     */
    @SerializedName("i")
    var id: Int,

    /**
     * <div>
     * 1.任务本身
     * <br>
     * 2.task 扩展类型 = task_size (推送数量) , task_time (推送间隔/h)
     * <br>
     * 3.分类 （树状）
     * <br>
     * 4. 笔记本
     * 5.多种笔记本，笔记本如何显示
     * <br>
     * 0 = 主任务 , 1 = 扩展 , 2 = 分类 , 3 = 笔记本
     * </div>
     */
    @SerializedName("x")
    var nature: Int = 0,

    /**
     * 分类归属id
     */
    @SerializedName("p")
    var parent: Int = 0,

    /**
     * 名称
     */
    @SerializedName("n")
    var name: String = "",

    /**
     * 等级，0 = 展示在桌面， 1 = 展示在折叠塔，2 = 不显示更新
     */
    @SerializedName("m")
    var level: Int = 1,

    /**
     * svg
     */
    @SerializedName("u")
    var svg: Int? = null
)
