/*
 * Gives view models shared actions for favoriting, liking, commenting, uploading an image, timing
 * a read and decoding a cover image. Each network action runs in the implementer's scope through
 * TownRepository. When the result passes the isNull() check, it updates the given Compose state or
 * calls the finish callback; otherwise it toasts TownRepository.mMessage. Read timing also checks
 * and writes RoomProvider read records, so an item already counted is not timed again.
 * Implementers must supply scope, title and surface before any method is called.
 */
package com.lemon.town.provider.vm

import android.graphics.Bitmap
import android.os.CountDownTimer
import androidx.compose.runtime.MutableState
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.Read
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.isNull
import com.lemon.vine.datas.VineImage
import com.lemon.vine.util.VineGson
import com.lemon.vine.util.toBytes
import com.lemon.vine.util.toast
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

interface MotionViewModel {
    var scope: CoroutineScope

    //标题
    var title: MutableState<String>

    /**
     * @nature 类型 文章 or 作品
     * @id  文章 or 作品 id
     * @state 当前 flag 收藏
     */
    fun favorite(nature: Int, id: Long, state: MutableState<Boolean>, finish: () -> Unit = {}): Unit {
        // Toggles against the current flag: false sends 1 and true sends 0. On success the state
        // becomes operate == 1, so it flips.
        val operate= if (!state.value) 1 else 0
        scope.launch {
            val status  = TownRepository.pushFavorite(nature, id, operate)

            if (!status.isNull()) {
                state.value=operate== 1
                //返回成功降级执行，  操作不需要返回任何东西
                finish()
            } else {
                toast(TownRepository.mMessage)
            }
        }

    }

    /**
     * @nature 类型 文章 or 作品
     * @id  文章 or 作品 id
     * @state 当前 flag 点赞
     */
    fun like(nature: Int, id: Long, state: MutableState<Boolean>, finish: () -> Unit = {}): Unit {
        // Same toggle as favorite: a true state sends 0 and, on success, becomes false.
        val operate = if (!state.value) 1 else 0
        scope.launch {

            val status= TownRepository.pushLike(nature, id, operate)
            if (!status.isNull()) {
                //修改页面样式
                state.value=operate== 1
                //回调函数
                finish()
            } else {
                toast(TownRepository.mMessage)
            }
        }
    }

    fun imagesUpload(
        bitmap: Bitmap,
        filename: String = "image.jpg",
        info: String = "",
        finish: (List<VineImage>) -> Unit
    ) {
        scope.launch {
            // Encodes the bitmap through toBytes into the single file part named img[]. The io
            // field carries info, and de is always sent as 5.
            val requestBody =bitmap.toBytes().toRequestBody("multipart/form-data".toMediaTypeOrNull())
            val parts = listOf(
                MultipartBody.Part.createFormData("img[]", filename, requestBody),
                MultipartBody.Part.createFormData("io", info),
                MultipartBody.Part.createFormData("de", "5")
            )
            // A non-null upload result goes straight to finish. A null result falls to the elvis
            // branch, which toasts the repository message.
            TownRepository.uploadPicture(parts) ?. also(finish) ?: also{
                toast(TownRepository.mMessage)
            }
        }
    }

    //开始阅读计时
    fun startTiming(nature: Int, id: Long, finish: (Long) -> Unit = {}) :Unit {
        //计数器  15秒
        val timer = Duration.ofSeconds(15)
        //已读阅读量
        val monitor= RoomProvider.getRead(nature,id)

        // A stored record with a positive time means this item was already counted, so no timer
        // starts.
        if (!monitor.isNull() && monitor!!.time > 0) {
            //已经阅读过 ，跳过启动阅读计数器
            return
        }
        // Counts down 15000 ms with one-second ticks that do nothing; only onFinish acts.
        object : CountDownTimer(timer.toMillis(), 1000) {
                //计数
                override fun onTick(millisUntilFinished: Long) {
                }

                //结束
                override fun onFinish() {
                    scope.launch {
                        //阅读计数
                        val status= TownRepository.pushRead(nature, id)
                        // Only a successful push stores a Read stamped with the current epoch
                        // seconds, which makes the check above return early next time, and then
                        // reports the id.
                        if (!status.isNull()) {
                            //添加至本地数据，避免重复阅读
                            RoomProvider.setRead(Read(nature, id, Instant.now().epochSecond))
                            //模块回调函数
                            finish(id)
                        }
                    }
                }
            }.start()
    }

    /**
     * @title 标题
     * @content 内容
     */
    fun comment(nature: Int, id: Long, title: String, content: String, finish: () -> Unit):Unit {
        scope.launch {
            val status  = TownRepository.pushComment(nature, id, title, content)

            if (!status.isNull()) {
                // On success the toast shows the message from the returned result, not the
                // repository message.
                toast(status!!.message)
                finish()
            } else {
                toast(TownRepository.mMessage)
            }
        }
    }

    //封面
    var surface: MutableState<String>

    fun decodeSurface(s: String) {
        VineGson.jsonImages(s).let {
            if (it.isNotEmpty()) {
                // Only the first decoded image is used; an empty list leaves the cover unchanged.
                surface.value = it[0].image
            }
        }
    }
}
