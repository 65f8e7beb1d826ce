/*
 * Holds one Tally draft being edited: the LiveData draft starts with today's epoch day and nature
 * 6, and Compose state holds the category menu, selected tab, remark and price. storePocket sends
 * the draft to TownRepository on viewModelScope. On a returned key, it writes the key and the tab
 * caption back into the draft, then calls finish.
 */
package com.lemon.town.modules.pocket.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.painter.Painter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.provider.room.Tally
import com.lemon.town.provider.vm.VectorViewModel
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.util.toast
import kotlinx.coroutines.launch
import java.time.LocalDate

class TallyViewModel : VineViewModel(), VectorViewModel {

    override var vectors: Map<Int, String>? = null

    override var painters: Map<Int, Painter>? = mutableMapOf()

    private val _bee = MutableLiveData<Tally>()
    val bee: LiveData<Tally> get() = _bee

    var mSubjects by mutableStateOf<Map<Int, VineMenu>>(emptyMap())
    var mChangeDay by mutableStateOf(false)
    /**
     * The caption of this tab is what storePocket copies into the saved Tally.
     */
    var mTab by mutableStateOf(VineMenu(0, title = ""))

    val mRemark: MutableState<String> = mutableStateOf("")
    val mPrice: MutableState<String> = mutableStateOf("")

    init {
        val epochDay = LocalDate.now().toEpochDay()
        // postValue hands the value to the main thread later, so bee has no value until that runs.
        _bee.postValue(Tally(
            key = 0,
            happened = epochDay,
            nature = 6,
        ))
        // 初始
        switchSubjects(6, 0)
    }

    fun switchSubjects(nature: Int, parent: Int) {
        mSubjects = RoomProvider.getCategories(nature, parent)
    }

    fun storePocket(finish: (Tally) -> Unit) {
        viewModelScope.launch {
            // The draft must already hold a value here; on a null result from storePocket,
            // TownRepository.mMessage is toasted and finish is not called.
            with(_bee.value!!) {
                // 指定資料
                TownRepository.storePocket(nature, happened, paid, budget, money, subject, remark)?.also {
                    // 填入主鍵
                    this.key = it
                    // 填入項目顯示
                    this.caption = mTab.caption
                    // The same Tally held by _bee is changed in place and passed on, and nothing
                    // new is posted to observers.
                    finish(this)
                } ?: let {
                    // 讀取訊息
                    toast(TownRepository.mMessage)
                }
            }
        }
    }

}
