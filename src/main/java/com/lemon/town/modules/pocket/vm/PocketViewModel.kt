/*
 * Keeps the state of a pocket ledger screen: a summary bean in LiveData, a Compose list of tallies
 * and a map of per-day totals. Older records are paged from the Room cache by a descending minID
 * cursor and fetched from the server only when the cache runs dry. Every server batch goes through
 * storeCache, which fills in captions and icons, and then through groupTally, which moves the
 * cursors, adds to the day totals and appends to the list. pocketInfo refreshes the totals and
 * pulls records newer than maxID. newTally and the empty-page branch of pullTallies need the bean
 * to be set first.
 */
package com.lemon.town.modules.pocket.vm

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.painter.Painter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.pocket.entity.PocketBean
import com.lemon.town.modules.pocket.entity.PocketDay
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.provider.room.Tally
import com.lemon.town.provider.vm.VectorViewModel
import com.lemon.town.utils.isLogin
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.util.friendDate
import com.lemon.vine.util.isToday
import com.lemon.vine.util.toast
import com.lemon.town.provider.TownRepository
import kotlinx.coroutines.launch

class PocketViewModel: VineViewModel(), VectorViewModel {

    /**
     * Highest tally key merged so far; pocketInfo pulls anything the server reports above it.
     */
    var maxID = 0L; private set //记账记录截止ID
    override var vectors: Map<Int, String>? = null
    override var painters: Map<Int, Painter>? = mutableMapOf()

    private val _bee = MutableLiveData<PocketBean>()

    //点滴记录集合状态
    var mTallies = mutableStateOf(listOf<Tally>())
    //日期统计集合状态
    var days = mutableMapOf<Long, PocketDay>()

    /**
     * Starts at Long.MAX_VALUE so the first page reads from the newest record down; groupTally
     * only lowers it, and a value of 1 or less stops paging.
     */
    private var minID = Long.MAX_VALUE //最小记账ID
    private val dao = RoomProvider.pocketDao
    private var categories = mapOf<Int, VineMenu>()

    init {
        setProcess(ProcessState.COMPLETE)
        ready()
    }

    val bee: LiveData<PocketBean>
        get() = _bee

    fun ready(){
        // When logged in, the first page loads only if a cached bean exists, and the summary is
        // refreshed at most once a day, based on the "pocket" stamp.
        if(isLogin()){
            RoomProvider.pocket?.let {
                _bee.postValue(it)
                pageTally() //读取记录(优先读取缓存)
            }
            val stamp = RoomProvider.actionStamp("pocket")
            if(stamp == 0L || !isToday(stamp)) { pocketInfo() } //拉取总记账信息
        } else { //未登录
            val bee = PocketBean()
            _bee.postValue(bee)
        }
    }

    /** 分页拉去记账记录 */
    fun pageTally(){
        if(minID <= 1) { return } //所有记录已拉取完毕
        // Cache first; the server is asked only while the bean's end is 0, and pullTallies sets
        // end once an older-record request comes back empty.
        dao.getPagePockets(minID).let {
            if(it.isNotEmpty()) { groupTally(it) } //优先读取缓存
            else if((_bee.value ?: RoomProvider.pocket)?.end == 0L){ //服务端分页拉取
                pullTallies(minID, 0L)
            }
        }
    }

    /** 记录记录本地缓存 */
    private fun storeCache(tallies: List<Tally>) : List<Tally> {
        // Loaded lazily, so later calls reuse the same category map.
        if(categories.isEmpty()){ categories = RoomProvider.getCategories(intArrayOf(6, 7)) }
        tallies.forEach {
            // Only tallies without a caption are filled in; those that already have one are stored
            // unchanged.
            if(it.caption.isNullOrBlank()){
                if(it.subject in categories){
                    val sub = categories[it.subject]!!
                    it.caption = sub.caption
                    // A category with parent 0 uses its own source and icon; a child takes its
                    // parent's, and if the parent is missing from the map, painter and icon are
                    // left as they are.
                    if(sub.parent == 0){
                        it.painter = sub.source
                        it.icon = sub.icon
                    } else {
                        if(sub.parent in categories){
                            val main = categories[sub.parent]!!
                            it.painter = main.source
                            it.icon = main.icon
                        }
                    }

                } else { //未匹配到其他类目
                    it.caption = "记账"
                    it.painter = 1
                    it.icon = 1
                }
            }
        }
        //存储缓存
        RoomProvider.setPockets(tallies)
        return tallies
    }

    /** 按天分类记录集合 */
    fun groupTally(tallies: List<Tally>){
        // Guarded because minOf and maxOf throw on an empty list.
        if(tallies.isNotEmpty()){
            // The cursors only widen: a new tally or newer records must not move the paging
            // cursor back up, and older pages never lower maxID.
            minID = minOf(minID, tallies.minOf { it.key }) //最旧点滴记录
            maxID = maxOf(maxID, tallies.maxOf { it.key }) //最新记录
        }
        tallies.forEach {
            val date = it.happened
            // Example: on one date, nature 6 with money 50 and nature 7 with money 20 give that
            // day income 50 and spend 20; other natures only create the day entry.
            if(date !in days) { days[date] = PocketDay(epochDay = date, caption = friendDate(date)) } //新增日期统计
            //进行天数据刷新
            if(it.nature == 6){ days[date]!!.income += it.money }
            else if(it.nature == 7){ days[date]!!.spend += it.money }
        }
        //更新记录集合状态
        mTallies.value = mTallies.value.toMutableList().apply {
            addAll(tallies)
        }
        setProcess(ProcessState.COMPLETE)
    }

    fun newTally(tally: Tally){
        listOf(tally).apply {
            storeCache(this)
            groupTally(this)
            // Throws if the bean was never set, and because postValue is asynchronous, value may
            // still hold the previous bean.
            val bee = _bee.value!!.copy().apply {
                when (tally.nature) {
                    6 -> this.income += tally.money
                    7 -> this.spend += tally.money
                }
            }
            newPocket(bee)
        }
    }

    /** 新的记账 记录更新 */
    private fun newPocket(bean: PocketBean){
        //更新记账
        RoomProvider.pocket = bean
        _bee.postValue(bean)
    }

    /** 拉取净总收支 */
    private fun pocketInfo(){
        val svg = RoomProvider.readContent("po_svg") ?: "8"
        viewModelScope.launch {
            // The labelled receiver is needed because the copy's apply block below shadows this.
            TownRepository.getPocket(svg.toInt())?.apply pocket@{
                if(_bee.value == null) { newPocket(this) }
                else {
                    _bee.value!!.copy().apply {
                        income = this@pocket.income
                        spend = this@pocket.spend
                        newPocket(this) //更新账记
                    }
                }
                // Passing 0 as min and maxID as max asks for records newer than the local ones.
                if(this.max > maxID) { pullTallies(0L, maxID) } //服务端有更新的记录
                if(this.vectors.isNotEmpty()) { this.vectors.forEach { RoomProvider.setVectors(it) } } //图标集
                // Once a summary succeeds with the default value, the stored value is changed so
                // later calls send the other number.
                if(svg == "8") { RoomProvider.writeContent("po_svg", "4") }
            } ?: toast(TownRepository.mMessage)
            setProcess(ProcessState.COMPLETE)
        }
    }

    /** 拉取记录集合 */
    fun pullTallies(min: Long, max: Long){
        viewModelScope.launch {
            TownRepository.pullPocket(min, max)?.apply {
                if(this.isNotEmpty()){
                    //入缓存
                    storeCache(this).apply {
                        groupTally(this)
                    }
                } else {
                    //拉取的是旧记录时，若比minID更小，证明已拉去完成全部记录
                    if(min > 0) {
                        _bee.value!!.copy().apply {
                            end = min
                            newPocket(this) //更新账记
                        }
                    }
                }

            } ?: toast(TownRepository.mMessage)
        }
    }

    /** 获取默认 项目 */
    fun defaultProject(finish: (Boolean) -> Unit){
        // A nonzero "projects" stamp counts as already cached; otherwise the projects are fetched,
        // stored and reported through finish.
        if(RoomProvider.actionStamp("projects") > 0){
            finish(true)
        } else {
            viewModelScope.launch {
                val projects = TownRepository.getProjects()
                if(projects.isNullOrEmpty()){
                    finish(false)
                } else {
                    RoomProvider.writeThings("projects", projects)
                    finish(true)
                }
            }
        }
    }
}
