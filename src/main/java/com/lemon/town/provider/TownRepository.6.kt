package com.lemon.town.provider

import com.google.gson.JsonParseException
import com.lemon.town.modules.common.entity.VideoBean
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.datas.VineStatus
import com.lemon.vine.util.toast
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.MultipartBody
import org.json.JSONException
import retrofit2.HttpException

/**
 * Singleton, so nNextFlag and mMessage are shared by every caller and every request method; each
 * call overwrites what the previous one left.
 */
object TownRepository {

    /**
     * Only a successful response updates this, and it is true only when the server sent next == 1.
     * A failed request leaves the previous value in place.
     */
    private var nNextFlag: Boolean = true

    /**
     * Holds the text for the failure toast. It is kept between calls rather than reset at the
     * start of each request.
     */
    private var mMessage: String = ""

    private var webApi = TownApiService.get()

    private lateinit var mActions: NavActions

    /**
     * Returns null on any failure, after showing a toast, so a null result is never an empty page.
     */
    suspend fun getVideoList(id: Long, size: Int): MutableList<VideoBean>? {
        try {
            val response = webApi.getVideoList(id, size)
            // The flag is set before returning, so callers that check it after this call see the
            // state from this response.
            nNextFlag = response.next == 1
            return response.data
        } catch (e: Throwable) {
            // The first matching branch wins. UnknownHostException and SocketTimeoutException are
            // subclasses of IOException, so they must stay above that branch or their specific
            // messages are never used. The Gson and org.json exceptions are not IOExceptions and
            // fall through to their own branches.
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    }else {
                        mMessage = e.message ?: ""
                    }
                }
                is HttpException ->
                    mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException ->
                    mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException ->
                    mMessage = "请求超时，请稍后再试"
                is IOException ->
                    mMessage = "网络异常(${e.message})"
                is JsonParseException ->
                    mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException ->
                    mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
        }
        // Reached only from the catch block, because success returns inside try.
        mMessage.toast()
        return null
    }

    suspend fun getVideo(id: Long, nature: Int): VideoBean? {
        try {
            val response = webApi.getVideo(id, nature)
            nNextFlag = response.next == 1
            return response.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    }else {
                        mMessage = e.message ?: ""
                    }
                }
                is HttpException ->
                    mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException ->
                    mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException ->
                    mMessage = "请求超时，请稍后再试"
                is IOException ->
                    mMessage = "网络异常(${e.message})"
                is JsonParseException ->
                    mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException ->
                    mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
        }
        mMessage.toast()
        return null
    }

    suspend fun submission(body: MutableList<MultipartBody.Part>): VineStatus? {
        try {
            val response = webApi.submission(body)
            nNextFlag = response.next == 1
            return response.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    }else {
                        mMessage = e.message ?: ""
                    }
                }
                is HttpException ->
                    mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException ->
                    mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException ->
                    mMessage = "请求超时，请稍后再试"
                is IOException ->
                    mMessage = "网络异常(${e.message})"
                is JsonParseException ->
                    mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException ->
                    mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
        }
        mMessage.toast()
        return null
    }

    suspend fun pushRead(nature: Int, referID: Long): VineStatus? {
        try {
            val response = webApi.pushRead(nature, referID)
            nNextFlag = response.next == 1
            return response.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    }else {
                        mMessage = e.message ?: ""
                    }
                }
                is HttpException ->
                    mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException ->
                    mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException ->
                    mMessage = "请求超时，请稍后再试"
                is IOException ->
                    mMessage = "网络异常(${e.message})"
                is JsonParseException ->
                    mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException ->
                    mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
        }
        mMessage.toast()
        return null
    }

    /**
     * operate defaults to 1 and is passed through to the API unchanged.
     */
    suspend fun pushLike(nature: Int, referID: Long, operate: Int = 1): VineStatus? {
        try {
            val response = webApi.pushLike(nature, referID, operate)
            nNextFlag = response.next == 1
            return response.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    }else {
                        mMessage = e.message ?: ""
                    }
                }
                is HttpException ->
                    mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException ->
                    mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException ->
                    mMessage = "请求超时，请稍后再试"
                is IOException ->
                    mMessage = "网络异常(${e.message})"
                is JsonParseException ->
                    mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException ->
                    mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
        }
        mMessage.toast()
        return null
    }

}
