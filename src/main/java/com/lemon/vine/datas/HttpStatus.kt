/*
 * Holds the status code and message that Gson reads from the status_code and message keys. Setters
 * are private, so only deserialization fills them.
 */
package com.lemon.vine.datas

import com.google.gson.annotations.SerializedName

class HttpStatus {
    @SerializedName("status_code")
    var code: Int = 0
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    companion object {
        const val HTTP_SUCCESS = 202
        const val HTTP_UNLOGIN = 301
        const val HTTP_OTHER = 302
    }

    /**
     * 检查状态码是否不是成功码
     * @return true - 状态码不是 HTTP_SUCCESS
     */
    fun isCodeInvalid(): Boolean {
        // Any code other than 202, including the initial 0 when nothing was set, counts as
        // invalid.
        return code != HTTP_SUCCESS
    }
}
