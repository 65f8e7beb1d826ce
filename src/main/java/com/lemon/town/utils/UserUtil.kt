/*
 * Keeps the user's chosen communes in one string on the user record, with entries split by ";" and
 * each written as "id,caption". getUserCommunes parses that string back, and setUserCommunes
 * writes it from option values and captions.
 */
package com.lemon.town.utils

import com.lemon.town.provider.room.RoomProvider
import com.lemon.vine.datas.VineOption

fun getUserCommunes(): Map<Int,VineOption> {
    RoomProvider.getUserInfo()?.let {user->
        user.commune?.let { co ->
            if(co.isNotBlank()){
                co.split(";").run {
                    val list =mutableMapOf<Int,VineOption>()
                    // The id fills both leading VineOption fields. "3,North;7,South" gives keys 3
                    // and 7, a later duplicate id wins, and a non-numeric id throws.
                    forEach {item->
                        item.split(",").let { temp->
                            val id = temp[0].toInt()
                            list[id] = VineOption(id,id,temp[1])
                        }
                    }
                    return list
                }
            }
        }
    }
    return emptyMap()
}

fun setUserCommunes(communes: List<VineOption>) {
    RoomProvider.getUserInfo()?.let {user->
        communes.map { option->
                "${option.value},${option.caption}"
        }.run {
            user.commune = this.joinToString(";")
            RoomProvider.setUserInfo(user)
        }
    }
}
