package com.lemon.town.provider

import com.google.gson.JsonParseException
import com.lemon.town.modules.channel.entity.DailyBean
import com.lemon.town.modules.channel.entity.FestivalBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.datas.VineStatus
import com.lemon.vine.util.toast
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// Remote calls; a failed call is turned into a user-facing message and shown as a toast.
object TownRepository {
    /**
     * Must be assigned before a token-expired response is handled, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActions: NavActions

    private var nNextFlag :Boolean = true
    /**
     * Last error text, shared by all methods and kept between calls.
     */
    private var mMessage :String = ""
    /**
     * Created once, on first use of the object, and shared by every call.
     */
    private var webApi = TownApiService.get()

    suspend fun getFriends(): List<WorkerBean>? {
        try {
            val resp = webApi.getFriends()
            // Only next == 1 sets the flag; any other value, including 0, clears it. Every
            // successful call of any method overwrites it, so it reflects the most recent
            // response.
            nNextFlag = resp.next == 1
            return resp.data
        }
        catch (e :Throwable) {
            when (e) {
                is VineHttpException -> {//状态信息
                    // An expired token sends the user to login instead of setting a new message.
                    if (e.isTokenExpried) {
                        mActions.login(null)
                    }
                    else {
                        // Server-supplied status text; a null message becomes an empty string.
                        mMessage = e.message ?: ""
                    }
                }
                else -> {//错误信息
                    // Order matters: UnknownHostException and SocketTimeoutException are
                    // IOException subclasses, so they must be tested before the IOException branch
                    // or they would get the generic network text. Retrofit's HttpException is not
                    // an IOException and is matched on its own.
                    mMessage = when(e) {
                        is HttpException -> "网络异常(${e.code()},${e.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${e.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${e.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${e.message})"
                    }
                }
            }
        }
        // Reached only after a throw; every failure ends in a toast and a null result.
        toast(mMessage)
        return null
    }

    /**
     * Same failure handling as getFriends; phone is passed to the API as given, null included.
     */
    suspend fun findWorker(phone :String?): WorkerBean? {
        try {
            val resp = webApi.findWorker(phone)
            nNextFlag = resp.next == 1
            return resp.data
        }
        catch (e :Throwable) {
            when (e) {
                is VineHttpException -> {//状态信息
                    if (e.isTokenExpried) {
                        mActions.login(null)
                    }
                    else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> {//错误信息
                    mMessage = when(e) {
                        is HttpException -> "网络异常(${e.code()},${e.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${e.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${e.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${e.message})"
                    }
                }
            }
        }
        toast(mMessage)
        return null
    }

    /**
     * Same failure handling as getFriends.
     */
    suspend fun supplyName(id :Long, name :String): VineStatus? {
        try {
            val resp = webApi.supplyName(id, name)
            nNextFlag = resp.next == 1
            return resp.data
        }
        catch (e :Throwable) {
            when (e) {
                is VineHttpException -> {//状态信息
                    if (e.isTokenExpried) {
                        mActions.login(null)
                    }
                    else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> {//错误信息
                    mMessage = when(e) {
                        is HttpException -> "网络异常(${e.code()},${e.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${e.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${e.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${e.message})"
                    }
                }
            }
        }
        toast(mMessage)
        return null
    }

    /**
     * Same failure handling as getFriends.
     */
    suspend fun getFestival(): FestivalBean? {
        try {
            val resp = webApi.getFestival()
            nNextFlag = resp.next == 1
            return resp.data
        }
        catch (e :Throwable) {
            when (e) {
                is VineHttpException -> {//状态信息
                    if (e.isTokenExpried) {
                        mActions.login(null)
                    }
                    else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> {//错误信息
                    mMessage = when(e) {
                        is HttpException -> "网络异常(${e.code()},${e.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${e.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${e.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${e.message})"
                    }
                }
            }
        }
        toast(mMessage)
        return null
    }

    /**
     * day goes straight to the API and is 0 when omitted; same failure handling as getFriends.
     */
    suspend fun getDaily(day :Int = 0): DailyBean? {
        try {
            val resp = webApi.getDaily(day)
            nNextFlag = resp.next == 1
            return resp.data
        }
        catch (e :Throwable) {
            when (e) {
                is VineHttpException -> {//状态信息
                    if (e.isTokenExpried) {
                        mActions.login(null)
                    }
                    else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> {//错误信息
                    mMessage = when(e) {
                        is HttpException -> "网络异常(${e.code()},${e.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${e.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${e.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${e.message})"
                    }
                }
            }
        }
        toast(mMessage)
        return null
    }

}
