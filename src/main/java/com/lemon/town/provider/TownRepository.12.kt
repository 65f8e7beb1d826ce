package com.lemon.town.provider

import com.google.gson.JsonParseException
import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.base.ApiResponse
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.datas.VineStatus
import com.lemon.vine.util.toast
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.HttpException

class TownRepository {
    companion object {
        /**
         * Must be assigned before any request fails with an expired token; the login branches read
         * it, and reading a lateinit property before assignment throws.
         */
        private lateinit var mActions: NavActions
        /**
         * Holds the last error text. A token-expiry failure does not update it, so the toast that
         * follows shows whatever an earlier failure stored.
         */
        private var mMessage = ""
        // 是否有下一页
        private var nNextFlag = true

        /**
         * One client shared by every TownRepository, created when the companion object is first
         * initialized.
         */
        private var webApi: TownApi = TownApiService.get()
    }

    /**
     * 获取项目list
     */
    suspend fun getProjects(
            id: Long,
            category: Int
    ): List<ProjectBean>? {
        try {
            val response: ApiResponse<List<ProjectBean>> =
                    webApi.getProjects(id, category)

            // Only next == 1 means another page; any other value clears the flag. The flag is
            // shared by every method and instance, so the latest successful call of any kind
            // decides it, and a failed call leaves it unchanged.
            nNextFlag = response.next == 1

            return response.data
        } catch (e: Throwable) {
            // VineHttpException is matched first so that it either opens login or shows its own
            // message. In the inner mapping, UnknownHostException and SocketTimeoutException are
            // IOException subclasses, so they must stay above the IOException branch or they would
            // never be reached.
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
        }

        // Reached only on failure, since every success path returns inside the try.
        mMessage.toast()

        // Null means failure here, but a success whose data is null also returns null.
        return null
    }

    /**
     * 获取项目
     */
    suspend fun getProject(
            id: Long,
            role: Int,
            day: Int = 0
    ): ProjectBean? {
        try {
            val response: ApiResponse<ProjectBean> =
                    webApi.getProject(id, role, day)

            // A single-project fetch still overwrites the shared page flag.
            nNextFlag = response.next == 1

            return response.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
        }

        mMessage.toast()

        return null
    }

    /**
     * 新建团队
     */
    suspend fun storeProject(
            id: Long,
            settlement: Int,
            figure: Int,
            name: String,
            employer: Long,
            employerPhone: String,
            employerName: String,
            workers: String
    ): Long? {
        try {
            val response: ApiResponse<Long> =
                    webApi.storeProject(id, settlement, figure, name, employer, employerPhone, employerName, workers)

            // Creating a team also overwrites the shared page flag.
            nNextFlag = response.next == 1

            return response.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
        }

        mMessage.toast()

        return null
    }

    /**
     * 加入团队
     */
    suspend fun joinProject(
            id: Long,
            salary: Float
    ): VineStatus? {
        try {
            val response: ApiResponse<VineStatus> =
                    webApi.joinProject(id, salary)

            nNextFlag = response.next == 1

            return response.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
        }

        mMessage.toast()

        return null
    }

    /**
     * 结束团队
     */
    suspend fun closeProject(id: Long): VineStatus? {
        try {
            val response: ApiResponse<VineStatus> =
                    webApi.closeProject(id)

            nNextFlag = response.next == 1

            return response.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
        }

        mMessage.toast()

        return null
    }
}
