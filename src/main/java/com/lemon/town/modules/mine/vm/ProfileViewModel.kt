/*
 * Holds the current user's profile, fetched on construction and mirrored into both
 * RoomProvider.userInfo and bee. Edits are sent to TownRepository first. When the reply status is
 * 8, syncMineInfo patches the cached user so observers update without a full refetch. Avatar edits
 * resize and JPEG-encode the bitmap, upload it as multipart, then patch locally and reload. Logout
 * resets AuthManager and clears the cached "user" entry before calling back.
 */
package com.lemon.town.modules.mine.vm

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.isNull
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.component.AuthManager
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.util.toast
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class ProfileViewModel : VineViewModel() {

    private val _bee: MutableLiveData<UserBean> = MutableLiveData()
    val bee: LiveData<UserBean> get() = _bee

    fun reLoad() {
        getUserinfo()
    }

    /**
     * Patches one field of the cached user, chosen by a one-letter code, then writes it back and
     * posts it. Nothing happens when no user is cached. An unknown code still writes back and
     * reposts the unchanged object. For "x", value.toInt() throws on non-numeric text.
     */
    fun syncMineInfo(field: String, value: String) {
        RoomProvider.userInfo?.let {
            when (field) {
                "x" -> {
                    it.gender = value.toInt()
                }
                "n" -> {
                    it.nickname = value
                }
                "v" -> {
                    it.avatar = value
                }
                "r" -> {
                    it.realName = value
                }
                "b"->{
                    it.birthday=value
                }
                else -> {}
            }
            RoomProvider.userInfo = it
            _bee.postValue(it)
        }
    }

    /**
     * Does not set LOADING first, so process keeps its previous value while this request runs.
     */
    private fun getUserinfo() {
        viewModelScope.launch {
            val user = TownRepository.getUserinfo()
            if (user != null) {
                RoomProvider.userInfo = user
                _bee.postValue(user)
                process = ProcessState.SUCCESS
            } else
                process = ProcessState.FAIL
        }
    }

    /**
     * Kotlin runs initializers and init blocks in declaration order, so _bee already exists here;
     * moving this block above _bee would post to an uninitialized field.
     */
    init {
        getUserinfo()
    }

    fun editAvatar(imageBitmap: ImageBitmap) {
        process = ProcessState.LOADING
        viewModelScope.launch {
            var resultBitmap = imageBitmap.asAndroidBitmap()
            // Only the width is tested, and the result is always 400x400. For example, 800x600
            // becomes 400x400, while 400x900 is kept as is.
            if (imageBitmap.width > 400) {
                //将bitmap缩放为400x400
                val newWidth = 400
                val newHeight = 400
                //返回的是原bitmap经过处理之后的bitmap
                resultBitmap =
                    Bitmap.createScaledBitmap(resultBitmap, newWidth, newHeight, false)
            }
            // Quality 100 keeps maximum JPEG quality; the whole encoded image is held in memory as
            // one byte array.
            val stream = ByteArrayOutputStream()
            //这里100表示不压缩 把压缩后的数据存放到stream中
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            //将输出流转为字节数组
            val array = stream.toByteArray()
            val requestFile = array.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            val body = MultipartBody.Part.createFormData("img", "avatar.jpg", requestFile)
            val status = TownRepository.editAvatar(body)
            if (!status.isNull()) {
                // On status 8, the reply message is stored as the new avatar value, then reLoad
                // refetches the full profile from the server.
                if (status!!.status == 8) {
                    syncMineInfo("v", status.message)
                    reLoad()
                    process = ProcessState.SUCCESS
                } else {
                    toast("出错了")
                    process = ProcessState.FAIL
                }
            } else {
                toast("出错了")
                process = ProcessState.FAIL
            }
        }
    }

    /**
     * The server is updated first, and finish runs only on status 8. The local copy changes only
     * when field is one of the codes syncMineInfo handles.
     */
    fun editProfile(field: String, value: String, finish: () -> Unit) {
        viewModelScope.launch {
            val status = TownRepository.editUserInfo(field, value)
            if (!status.isNull()) {
                if (status!!.status == 8) {
                    syncMineInfo(field, value)
                    finish()
                } else {
                    toast("修改结果失败！")
                }
            } else {
                toast("修改过程出现异常！")
            }
        }
    }

    fun logoutUser(back: () -> Unit) {
        viewModelScope.launch {
            // Any non-null reply counts as success. The cache is cleared before back() so the next
            // screen sees no cached user.
            if (!TownRepository.userLogout().isNull()) {
                AuthManager.onLogout()
                toast("注销成功")
                RoomProvider.clearCache(listOf("user"))
                back()
            } else {
                toast("注销失败，请重试")
                // Shows the repository's last message after the generic failure toast.
                toast(TownRepository.mMessage)
            }
        }
    }
}
