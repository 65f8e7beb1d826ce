/*
 * Loads one blog by its id and exposes it as LiveData, while copying the title, surface, favor and
 * like flags into Compose state for the screen. The load runs once at construction when the id is
 * positive, and again on each onRefresh. Each load sets process to LOADING and, after the
 * repository call, to COMPLETE, whether or not a blog came back.
 */
package com.lemon.town.modules.home.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.home.entity.BlogBean
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.Read
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.provider.vm.MotionViewModel
import com.lemon.town.provider.vm.ZoomViewModel
import com.lemon.town.utils.entity.ZoomImage
import com.lemon.town.utils.isLogin
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.util.toast
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BlogViewModel(blogID: Long = 0) : VineViewModel(), MotionViewModel, ZoomViewModel {

    override var scope: CoroutineScope = viewModelScope
    override var title = mutableStateOf("")
    override var surface = mutableStateOf("")
    override var mZoomImage = mutableStateOf<ZoomImage?>(null)
    private val _bee = MutableLiveData<BlogBean>()
    val key = blogID
    val bee: LiveData<BlogBean>
        get() = _bee

    init {
        // With the default id of 0, construction makes no request, so bee stays unset until
        // onRefresh is called.
        if (blogID > 0) getBlog()
    }

    fun onRefresh() = getBlog()

    var commentState by mutableStateOf(false)
    private fun getBlog() {
        process = ProcessState.LOADING
        viewModelScope.launch {
            // A null result shows the repository's message as a toast and leaves all earlier state
            // as it was.
            TownRepository.getBlog(key)?.let {
                title.value = it.title
                decodeSurface(it.surface ?: "")
                // favor and like are integer flags, and only the value 1 counts as true; 0 or any
                // other value gives false.
                favorState.value = it.favor == 1
                likeState.value = it.like == 1
                _bee.postValue(it)
                // Record the read locally while not logged in
                if (!isLogin()) RoomProvider.setRead(
                    Read(
                        route = PageRoute.Blog.nature,
                        id = key,
                        time = Instant.now().epochSecond
                    )
                )
            } ?: toast(TownRepository.mMessage)
            process = ProcessState.COMPLETE

        }
    }

    var comment by mutableStateOf("")
}
