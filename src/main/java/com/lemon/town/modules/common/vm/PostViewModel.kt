/*
 * Backs a post editor: a title, paragraphs stored as string lists, and chosen circle ids, all held
 * in Compose state. The constructor argument either names a post type, which restores the local
 * draft kept under labelRoom, or is an existing post id, which is loaded from TownRepository.
 * enCache saves the current fields as that draft, and reset clears both the fields and the draft.
 * post turns the fields into a multipart form with compressed images, submits it and resets when
 * it completes.
 */
package com.lemon.town.modules.common.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.mine.entity.PostBean
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.compose.UploadState
import com.lemon.town.utils.getUserCommunes
import com.lemon.town.utils.compressImage
import com.lemon.town.utils.repositoryFinish
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.VineOption
import com.lemon.vine.util.VineGson
import com.lemon.vine.util.toBytes
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.MultipartBody.Part.Companion.createFormData
import okhttp3.RequestBody.Companion.toRequestBody

class PostViewModel(private val postId: Long) : VineViewModel() {

    var mParagraph = mutableStateListOf<List<String>>()
    var mUploadState = mutableStateOf<UploadState>(UploadState.Quiet)

    var mEditIndex by mutableIntStateOf(-1)
    var mFocusIndex by mutableIntStateOf(-1)

    var mTitle = mutableStateOf("")
    var mCircle = mutableStateListOf<Int>()

    /**
     * Read once, when the model is created.
     */
    var teams: Map<Int, VineOption> = getUserCommunes()

    /**
     * Stays 80 when editing an existing post, since only ids below 300 overwrite it.
     */
    private var postType = 80


    private val labelRoom = "post"

    init {

        // Ids below 300 are post types for a new draft, larger ones are existing posts
        if (postId < 300L) {
            postType = postId.toInt()
            RoomProvider.getPost(labelRoom)?.let { deCache(it) }
        } else getDetail(postId)
    }

    /**
     * With equal indexes and tiny given, it replaces that paragraph, or appends tiny when the
     * index is -1. Otherwise the paragraph is removed and reinserted at toIndex, or dropped when
     * toIndex is -1. Example: moveItem(3, 0) moves the fourth paragraph to the top, and
     * moveItem(1, -1) deletes the second.
     */
    fun moveItem(fromIndex: Int, toIndex: Int, tiny: List<String>? = null) {

        if (fromIndex == toIndex && tiny != null)
            if (fromIndex > -1) mParagraph[fromIndex] = tiny
            else mParagraph.add(tiny)
        else {
            val item = mParagraph.removeAt(fromIndex)
            if (toIndex > -1) mParagraph.add(toIndex, item)
        }
    }

    /**
     * Saved with zero ids and the current postType; deCache reads back only the title, content and
     * circles.
     */
    fun enCache() {

        val bean = PostBean(
            0L,
            postType,
            0L,
            title = mTitle.value,
            content = mParagraph.toList(),
            circles = mCircle.toList()
        )

        RoomProvider.writeThings(labelRoom, bean)
    }

    private fun deCache(bean: PostBean) {
        mTitle.value = bean.title
        mCircle.clear()
        bean.circles.takeIf { it.isNotEmpty() }?.let { mCircle.addAll(it) }

        mParagraph.clear()
        bean.content.takeIf { it.isNotEmpty() }?.let { mParagraph.addAll(it) }
    }

    fun reset() {
        mTitle.value = ""
        mCircle.clear()
        mParagraph.clear()

        // An empty string replaces the stored draft under the same label.
        RoomProvider.writeThings(labelRoom, "")
    }

    fun post(finish: () -> Unit) {
        viewModelScope.launch {

            val parts = mutableListOf<MultipartBody.Part>()

            // Only ids of 300 and above are sent as existing posts; anything else goes as "0".
            val pid = if (postId >= 300L) postId.toString() else "0"
            // Text fields come first: circle ids are joined like "3,7", and paragraphs are sent as
            // one JSON array of string arrays.
            parts.add(createFormData("i", pid))
            parts.add(createFormData("y", postType.toString()))
            parts.add(createFormData("n", mTitle.value))
            parts.add(createFormData("c", VineGson.toJson(mParagraph.toList())))
            parts.add(createFormData("lg", "0"))
            parts.add(createFormData("lt", "0"))
            parts.add(createFormData("a", ""))
            parts.add(createFormData("r", mCircle.toList().joinToString(",")))

            mParagraph.forEach {
                // Every paragraph needs a first entry, and those marked "n" need at least four.
                // Item 1 is compressed and sent as an img[] part named by item 3. These paragraphs
                // also stay in the "c" JSON. A picture that can't be read stops the post.
                if (it[0] == "n") {
                    // return@launch ends the whole coroutine, so nothing is submitted and the
                    // parts collected so far are dropped.
                    val byteArray = it[1].compressImage()?.toBytes() ?: return@launch setAlertMessage("无法打开图片")

                    byteArray.toRequestBody(
                        "multipart/form-data".toMediaTypeOrNull()
                    ).let { body ->
                        MultipartBody.Part.createFormData(
                            "img[]",
                            it[3],
                            body
                        )
                    }.let { img -> parts.add(img) }
                }
            }

            // The block receives a message. It clears the form and the stored draft before showing
            // that message and calling finish.
            TownRepository.submission(parts).repositoryFinish {
                reset()
                setAlertMessage(it)
                finish()
            }
        }
    }

    private fun getDetail(id: Long) {
        viewModelScope.launch {
            // Loads asynchronously, so the fields stay empty until the response arrives, and stay
            // empty if it is null.
            TownRepository.getPost(id)?.let { deCache(it) }
        }
    }

}
