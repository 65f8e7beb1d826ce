package com.lemon.town.provider.room

interface ReadDao {

    fun insert(vararg bean: Read)

    fun getAll(): List<Read>

    /**
     * getOne needs both route and id to select a Read; null when that item was never read.
     */
    fun getOne(route: Int, id: Long): Read?

}
