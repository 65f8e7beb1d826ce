/*
 * Immutable generic holder pairing a status code and message with an optional typed payload and a
 * next value.
 */
package com.lemon.vine.base

data class ApiResponse<out T>(val status_code: Int = 0, val message: String? = null, val data: T? = null, val next: Int = 0)
