package com.lemon.town.provider

import com.google.gson.JsonParseException
import com.lemon.town.modules.channel.entity.InstantBean
import com.lemon.town.modules.channel.entity.VillageBean
import com.lemon.town.modules.mine.entity.MessageBean
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.datas.VineList
import com.lemon.vine.util.toast
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Shared singleton, so mMessage and nNextFlag hold the result of whichever request finished last,
 * across all screens.
 */
object TownRepository {
    private lateinit var mActions: NavActions

    private var mMessage = ""
    /**
     * Whether the server reports a further page; it is written only on success, so a failed call
     * leaves the previous value in place.
     */
    private var nNextFlag = true
    private var webApi = TownApiService.get()

    /**
     * Returns the notices for one page, or null after showing a toast when the request fails for
     * any reason.
     */
    suspend fun getCommuneNotice(page: Int, commune: Int, recursion: String): List<MessageBean>? {
        return try {
            val response = webApi.getCommuneNotice(page, commune, recursion)

            // A next value of 1 means another page exists; any other value, including 0, ends
            // paging.
            nNextFlag = response.next == 1
            response.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                // An expired token sends the user to login without a message
                if (throwable.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = throwable.message ?: ""
                }
            } else {
                // Order matters: UnknownHostException and SocketTimeoutException are IOException
                // subclasses, so they must be tested before the IOException branch or they would
                // get its generic text.
                mMessage =
                    when (throwable) {
                        is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${throwable.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${throwable.message})"
                    }
            }

            // Runs for every failure, so each null return is paired with one toast.
            toast(mMessage)
            null
        }
    }

    /**
     * Takes no page, yet still overwrites nNextFlag, which changes paging state that other list
     * calls read.
     */
    suspend fun getInstants(): List<InstantBean>? {
        return try {
            val response = webApi.getInstants()

            nNextFlag = response.next == 1
            response.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = throwable.message ?: ""
                }
            } else {
                mMessage =
                    when (throwable) {
                        is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${throwable.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${throwable.message})"
                    }
            }

            toast(mMessage)
            null
        }
    }

    /**
     * Defaults load the first page with no nature filter and no search text.
     */
    suspend fun getVillages(
        page: Int = 1,
        nature: Int = 0,
        search: String = ""
    ): List<VillageBean>? {
        return try {
            val response = webApi.getVillages(page, nature, search)

            nNextFlag = response.next == 1
            response.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = throwable.message ?: ""
                }
            } else {
                mMessage =
                    when (throwable) {
                        is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${throwable.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${throwable.message})"
                    }
            }

            toast(mMessage)
            null
        }
    }

    /**
     * Fetches a single village, returning null on failure; nNextFlag is still updated from the
     * response.
     */
    suspend fun getVillage(id: Long): VillageBean? {
        return try {
            val bean = webApi.getVillage(id)

            nNextFlag = bean.next == 1
            bean.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = throwable.message ?: ""
                }
            } else {
                mMessage =
                    when (throwable) {
                        is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${throwable.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${throwable.message})"
                    }
            }

            toast(mMessage)
            null
        }
    }

    /**
     * Longitude and latitude have no defaults and are passed through unchanged; null means the
     * request failed and a toast was shown.
     */
    suspend fun getStores(page: Int = 1, longitude: Double, latitude: Double, nature: Int = 0, search: String = ""): List<VineList>? {
        return try {
            val response = webApi.getStores(page, longitude, latitude, nature, search)

            nNextFlag = response.next == 1
            response.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = throwable.message ?: ""
                }
            } else {
                mMessage =
                    when (throwable) {
                        is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${throwable.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${throwable.message})"
                    }
            }

            toast(mMessage)
            null
        }
    }
}
