/*
 * Runtime exception carrying an error code; code 301 means token expiry.
 */
package com.lemon.vine.component.http

/**
 * describe：Http请求异常
 */
class VineHttpException(private val mErrorCode: Int, errorMessage: String?) :
    RuntimeException(errorMessage) {

    /**
     * 根据错误码判断为token过期
     */
    fun isTokenExpried(): Boolean {
        return mErrorCode == 301
    }

    val isTokenExpried: Boolean
        /**
         * The renamed getter avoids a JVM signature clash with the method.
         */
        @JvmName("tokenExpried") get() = isTokenExpried()
}
