package com.lemon.town.provider

import android.content.Context
import com.google.gson.JsonParseException
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.provider.room.Vector
import com.lemon.town.ui.compose.NavActions
import com.lemon.town.utils.entity.AppBean
import com.lemon.vine.base.ApiResponse
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.datas.VineImage
import com.lemon.vine.datas.VineStatus
import com.lemon.vine.util.toast
import okhttp3.MultipartBody
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// Holds the shared state (navigation actions, context, last message and paging flag), the API
// provider, and the suspending calls that forward requests to the web API and report any
// failure as a toast message.
object TownRepository {
    var mMessage = ""
    var nNextFlag = true

    private lateinit var mActions: NavActions
    private lateinit var mContext: Context

    /**
     * Obtained once, when the object is first initialized; every request reuses this instance.
     */
    private var webApi = TownApiService.get()

    /**
     * Must run before any request whose failure is an expired token, because that path reads
     * mActions and an unset lateinit property throws.
     */
    fun provide(actions: NavActions, context: Context) {
        mActions = actions
        mContext = context
    }

    //region WebCall

    private suspend fun <T : Any> call(api: suspend () -> ApiResponse<T?>): T? {
        try {
            return api().let {
                // Only a next value of exactly 1 means more pages are available; any other value,
                // including 0, clears the flag.
                nNextFlag = it.next == 1
                it.data
            }
        } catch (e: Throwable) {
            // An expired token sends the user to login and leaves mMessage unchanged. Other server
            // errors use their own message, or an empty string if they have none.
            if (e is VineHttpException) {
                if (e.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = e.message ?: ""
                }
            } else {
                // Order matters here: UnknownHostException and SocketTimeoutException are
                // IOException subclasses, so they must be tested before the IOException branch or
                // they would get the generic network message.
                mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
            // The toast is shown on every failure path, including the expired-token one.
            toast(mMessage)

            return null
        }
    }

    /**
     * Repeats the success and failure handling of call inline, as do the request methods below, so
     * any change to that handling has to be made in each of them.
     */
    suspend fun getAppInfo(): AppBean? {
        try {
            return webApi.getAppInfo().let {
                nNextFlag = it.next == 1
                it.data
            }
        } catch (e: Throwable) {
            if (e is VineHttpException) {
                if (e.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = e.message ?: ""
                }
            } else {
                mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
            toast(mMessage)

            return null
        }
    }

    suspend fun uploadPicture(files: List<MultipartBody.Part?>): List<VineImage>? {
        try {
            return webApi.uploadPicture(files).let {
                nNextFlag = it.next == 1
                it.data
            }
        } catch (e: Throwable) {
            if (e is VineHttpException) {
                if (e.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = e.message ?: ""
                }
            } else {
                mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
            toast(mMessage)

            return null
        }
    }

    suspend fun getVector(id: Int): Vector? {
        try {
            return webApi.getVector(id).let {
                nNextFlag = it.next == 1
                it.data
            }
        } catch (e: Throwable) {
            if (e is VineHttpException) {
                if (e.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = e.message ?: ""
                }
            } else {
                mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
            toast(mMessage)

            return null
        }
    }


    suspend fun userLogin(username: String, password: String): UserBean? {
        try {
            return webApi.userLogin(username, password).let {
                nNextFlag = it.next == 1
                it.data
            }
        } catch (e: Throwable) {
            if (e is VineHttpException) {
                if (e.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = e.message ?: ""
                }
            } else {
                mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
            toast(mMessage)

            return null
        }
    }

    suspend fun sendCaptcha(username: String, purpose: Int): VineStatus? {
        try {
            return webApi.sendCaptcha(username, purpose).let {
                nNextFlag = it.next == 1
                it.data
            }
        } catch (e: Throwable) {
            if (e is VineHttpException) {
                if (e.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = e.message ?: ""
                }
            } else {
                mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
            toast(mMessage)

            return null
        }
    }

}
