package com.lemon.town.provider

import com.google.gson.JsonParseException
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.datas.VineStatus
import com.lemon.vine.util.toast
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Every method here follows one pattern: call the API, record the next flag and return the data,
 * or turn the error into a message and show it as a toast.
 */
object TownRepository {
    /**
     * Must be initialized before a token-expiry error is caught. Reading it while unset throws
     * UninitializedPropertyAccessException from inside the catch block.
     */
    private lateinit var mActions: NavActions

    private var mMessage: String = ""
    private var nNextFlag: Boolean = true
    private var webApi: TownApi = TownApiService.get()

    /**
     * Returns the server status for the favorite operation, or null on any failure.
     */
    suspend fun pushFavorite(nature: Int, referID: Long, operate: Int) : VineStatus? {
        try {
            val rsp = webApi.pushFavorite(nature, referID, operate)

            // Set only after a response arrives. Any next value other than 1 makes it false, and a
            // failed call keeps the previous value.
            nNextFlag = (rsp.next == 1)

            return rsp.data
        }
        catch (e: Throwable) {
            // VineHttpException is handled on its own, so an error it carries keeps its own
            // message text instead of one of the network messages below.
            when (e){
                is VineHttpException -> {
                    // When the token has expired, this opens login with a null argument and does
                    // not set a new message.
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else ->{
                    // UnknownHostException and SocketTimeoutException are subclasses of
                    // IOException. Their branches must stay above the IOException branch, or their
                    // messages are never chosen. JsonParseException comes from Gson and
                    // JSONException from org.json; they are unrelated types, so each needs its own
                    // branch.
                    mMessage = when (e) {
                        is HttpException -> //对应HTTP的状态码
                            "网络异常(${e.code()},${e.message()})"

                        is UnknownHostException ->
                            "网络连接失败，请检查后再试"

                        is SocketTimeoutException ->
                            "请求超时，请稍后再试"

                        is IOException ->
                            "网络异常(${e.message})"

                        is JsonParseException ->
                            "数据拼解错误，请稍后再试${e.message}"

                        is JSONException ->
                            "数据解析错误，请稍后再试"
                        else ->
                            "系统错误(${e.message})"
                    }
                }
            }
        }

        // Reached only from the catch path, because the try block returns on success. Every
        // failure shows a toast and returns null.
        toast(mMessage)
        return null
    }
    suspend fun pushComment(nature: Int, id: Long, title: String?, content: String?, beCommented: Long = 0) :VineStatus? {
        try {
            val rsp = webApi.pushComment(nature, id, title, content, beCommented)

            nNextFlag = (rsp.next == 1)

            return rsp.data
        }
        catch (e: Throwable) {
            when (e){
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else ->{
                    // Keep the branch order used in pushFavorite: the IOException subclasses must
                    // come before IOException.
                    mMessage = when (e) {
                        is HttpException -> //对应HTTP的状态码
                            "网络异常(${e.code()},${e.message()})"

                        is UnknownHostException ->
                            "网络连接失败，请检查后再试"

                        is SocketTimeoutException ->
                            "请求超时，请稍后再试"

                        is IOException ->
                            "网络异常(${e.message})"

                        is JsonParseException ->
                            "数据拼解错误，请稍后再试${e.message}"

                        is JSONException ->
                            "数据解析错误，请稍后再试"
                        else ->
                            "系统错误(${e.message})"
                    }
                }
            }
        }

        toast(mMessage)
        return null
    }
    suspend fun joinCommune(id: Int, name:String?, status: Int) :VineStatus? {
        try {
            val rsp = webApi.joinCommune(id, name, status)

            nNextFlag = (rsp.next == 1)

            return rsp.data
        }
        catch (e: Throwable) {
            when (e){
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else ->{
                    // Keep the branch order used in pushFavorite: the IOException subclasses must
                    // come before IOException.
                    mMessage = when (e) {
                        is HttpException -> //对应HTTP的状态码
                            "网络异常(${e.code()},${e.message()})"

                        is UnknownHostException ->
                            "网络连接失败，请检查后再试"

                        is SocketTimeoutException ->
                            "请求超时，请稍后再试"

                        is IOException ->
                            "网络异常(${e.message})"

                        is JsonParseException ->
                            "数据拼解错误，请稍后再试${e.message}"

                        is JSONException ->
                            "数据解析错误，请稍后再试"
                        else ->
                            "系统错误(${e.message})"
                    }
                }
            }
        }

        toast(mMessage)
        return null
    }
    suspend fun getSignIn() : List<Int>?{
        try {
            val rsp = webApi.getSignIn()

            nNextFlag = (rsp.next == 1)

            return rsp.data
        }
        catch (e: Throwable) {
            when (e){
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else ->{
                    // Keep the branch order used in pushFavorite: the IOException subclasses must
                    // come before IOException.
                    mMessage = when (e) {
                        is HttpException -> //对应HTTP的状态码
                            "网络异常(${e.code()},${e.message()})"

                        is UnknownHostException ->
                            "网络连接失败，请检查后再试"

                        is SocketTimeoutException ->
                            "请求超时，请稍后再试"

                        is IOException ->
                            "网络异常(${e.message})"

                        is JsonParseException ->
                            "数据拼解错误，请稍后再试${e.message}"

                        is JSONException ->
                            "数据解析错误，请稍后再试"
                        else ->
                            "系统错误(${e.message})"
                    }
                }
            }
        }

        toast(mMessage)
        return null
    }
    suspend fun signIn(): String? {
        try {
            val rsp = webApi.signIn()

            nNextFlag = (rsp.next == 1)

            return rsp.data
        }
        catch (e: Throwable) {
            when (e){
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else ->{
                    // Keep the branch order used in pushFavorite: the IOException subclasses must
                    // come before IOException.
                    mMessage = when (e) {
                        is HttpException -> //对应HTTP的状态码
                            "网络异常(${e.code()},${e.message()})"

                        is UnknownHostException ->
                            "网络连接失败，请检查后再试"

                        is SocketTimeoutException ->
                            "请求超时，请稍后再试"

                        is IOException ->
                            "网络异常(${e.message})"

                        is JsonParseException ->
                            "数据拼解错误，请稍后再试${e.message}"

                        is JSONException ->
                            "数据解析错误，请稍后再试"
                        else ->
                            "系统错误(${e.message})"
                    }
                }
            }
       }

        toast(mMessage)
        return null
    }
}
