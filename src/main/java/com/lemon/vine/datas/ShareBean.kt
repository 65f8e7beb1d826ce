/*
 * Bundles share data; only nature and id are required, and description may be null.
 */
package com.lemon.vine.datas

data class ShareBean(
    val nature: Int,
    val id: Long,
    val title: String = "",
    val link: String = "",
    val surface: String = "",
    val description: String? = "",
)
