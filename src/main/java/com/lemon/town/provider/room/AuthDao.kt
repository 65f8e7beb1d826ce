/*
 * Declares reading the stored VineAuth and saving one or more of them.
 */
package com.lemon.town.provider.room

import com.lemon.vine.datas.VineAuth

interface AuthDao {

    fun getAuth(): VineAuth

    fun setAuth(vararg auth: VineAuth)

}
