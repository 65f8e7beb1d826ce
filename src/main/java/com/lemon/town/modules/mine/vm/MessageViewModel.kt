/*
 * Serves one message's detail and a paged message list, and tracks which messages are read. A key
 * of 0 selects MessageSource with nature 1, and any other key selects NoticeSource with nature 2.
 * getDetail moves the inherited process state through LOADING and then to SUCCESS or FAIL, posting
 * the result to bee. Read marks go to the server for customers above 100 and otherwise to a local
 * list stored under "msg_read".
 */
package com.lemon.town.modules.mine.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.lemon.town.modules.channel.source.NoticeSource
import com.lemon.town.modules.mine.entity.MessageBean
import com.lemon.town.modules.mine.source.MessageSource
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import kotlinx.coroutines.launch

class MessageViewModel(key: Long, info: String) : VineViewModel() {

    private val _bee = MutableLiveData<MessageBean>()
    val bee: LiveData<MessageBean> = _bee


    /**
     * Passed to getMessage so the detail request matches the list source: key 0 gives 1, and every
     * other key gives 2.
     */
    val nature: Int = if (key == 0L) 1 else 2


    /**
     * Loaded from the "msg_read" store on the first checkRead or local setRead, and then kept in
     * memory and replaced as a whole on each local write.
     */
    private var readMsg: List<Long>? = null
    /**
     * Holds ids that were marked read through the server; checkRead does not look at this list.
     */
    var tmpRead: MutableList<Long> = mutableListOf()


    // Unix time in seconds, 30 days ago
    val readLine = System.currentTimeMillis() / 1000 - (60 * 60 * 24 * 30L)


    /**
     * Pages hold 20 items, with a prefetch distance of 5, no placeholders, a first load of 20 and
     * at most 200 items held. cachedIn lets collectors share loaded pages while the view model
     * lives.
     */
    val list = Pager<Int, MessageBean>(PagingConfig(20, 5, false, 20, 200),
        pagingSourceFactory = { if (key == 0L) MessageSource() else NoticeSource(key.toInt(), info) }).flow.cachedIn(viewModelScope)


    fun initDetail(id: Long) {
        // Fetches only from the initial state, so repeated calls do not refetch.
        if (process == ProcessState.INITIALIZE) {
            getDetail(id)
        }
    }

    fun reloadDetail(id: Long) {
        // Any state except LOADING may refetch, so a second request never starts over one that is
        // still running.
        if (process != ProcessState.LOADING) {
            getDetail(id)
        }
    }


    fun checkRead(id: Long): Boolean {
        if (readMsg == null) {
            readMsg = RoomProvider.getLongs("msg_read")
        }
        return id in readMsg!!
    }

    fun setRead(customer: Long, id: Long) {
        // Ids above 100 are reported to the server, and the id joins tmpRead only when the result
        // is non-null. Other ids are appended locally without removing duplicates, and the whole
        // list is written back.
        if (customer > 100L) {
            viewModelScope.launch {
                val result = TownRepository.setRead(id)
                if (result != null) {
                    tmpRead.add(id)
                }
            }
        } else {
            if (readMsg == null) {
                readMsg = RoomProvider.getLongs("msg_read")
            }
            val buffer = readMsg!!.toMutableList()
            buffer.add(id)
            readMsg = buffer.toList()
            RoomProvider.writeThings("msg_read", readMsg!!)
        }
    }

    private fun getDetail(id: Long) {
        // The state is set before the coroutine starts, so reloadDetail sees LOADING at once.
        setProcess(ProcessState.LOADING)
        viewModelScope.launch {
            val result = TownRepository.getMessage(id, nature)
            if (result != null) {
                _bee.postValue(result)
                setProcess(ProcessState.SUCCESS)
            } else {
                setProcess(ProcessState.FAIL)
            }
        }

    }


}
