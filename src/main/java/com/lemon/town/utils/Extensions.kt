/*
 * Small helpers: one replaces a MutableStateFlow value with the block's result; one checks for
 * null.
 */
package com.lemon.town.utils

import kotlinx.coroutines.flow.MutableStateFlow

/**
 *  MutableStateFlow操作拓展：`state.set { copy(...) }`
 */
fun <T> MutableStateFlow<T>.set(block: T.() -> T) {
    value = block(value)
}

/**
 *  判断对象是否为空
 */
fun Any?.isNull() = this == null
