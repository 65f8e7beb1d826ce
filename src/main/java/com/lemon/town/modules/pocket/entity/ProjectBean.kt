/*
 * Holds one project's data as Gson maps it, with each field bound to a one-letter JSON key and the
 * project's members kept as WorkerBean values in a map keyed by Long.
 */
package com.lemon.town.modules.pocket.entity

import com.google.gson.annotations.SerializedName

/**
 * Built in Kotlin with only an id, status comes out as 8 (1 shl 3) and creator as 4 (1L shl 2),
 * while employer stays null.
 */
data class ProjectBean(
  /*项目ID[项目主键]*/
  @SerializedName("i") var id:Long,
  /*项目类别*/
  @SerializedName("x") var category:Int = 0x0,
  /*项目所属的家庭形象*/
  @SerializedName("f") var figure:Int = 0x0,
  /*项目名称*/
  @SerializedName("n") var name:String = "",
  /*雇佣方*/
  @SerializedName("e") var employerId:Long = 0,
  /*项目状态*/
  @SerializedName("z") var status:Int = 0x1.shl(3),
  /*项目创建者*/
  @SerializedName("u") var creator:Long = (0x1L.shl(2)),
  /*用户角色*/
  @SerializedName("r") var role:Int = 0x0,
  @SerializedName("g") var workers:MutableMap<Long,WorkerBean> = mutableMapOf(),
  /*雇佣方的成员对象*/
  @SerializedName("ei") var employer:WorkerBean? = null
) {
}
