/*
 * Keeps the current user cached in the implementer's me property, loading it from RoomProvider on
 * first use. obtainMe and checkMe fill the cache, and selfWorker builds a WorkerBean from it.
 */
package com.lemon.town.provider.vm

import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.doLogin

interface UserViewModel {
    var me: UserBean?

    fun obtainMe(): UserBean {
        doLogin {
            if (me == null) {
                me = RoomProvider.getUserInfo()!!
            }
        }
        return me!!
    }

    // 是否为本人的信息
    fun checkMe(userId: Long): Boolean {
        // Unlike obtainMe, this loads without doLogin and accepts a null result, so a missing
        // stored user gives false.
        if (me == null) {
            me = RoomProvider.getUserInfo()
        }
        return me != null && me!!.id == userId
    }

    fun selfWorker(): WorkerBean {
        val me = obtainMe()
        return WorkerBean(me.id, name = me.realName, mobile = me.mobile, avatar = me.avatar)
    }
}
