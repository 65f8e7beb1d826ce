/*
 * Builds one TownDatabase lazily on the first get() and returns that same instance to every later
 * caller. The build uses the application context, registers MIGRATION4 and allows main-thread
 * queries.
 */
package com.lemon.town.provider.room

import androidx.room.Room
import com.lemon.vine.base.VineApplication
import com.lemon.vine.util.toast

object TownData {

    private lateinit var room: TownDatabase

    private val dataRoomInitialized
        get() = this::room.isInitialized

    /**
     * Synchronized so two first calls at the same time cannot each build a database.
     */
    @Synchronized
    fun get(): TownDatabase {
        if (!this.dataRoomInitialized) {
            val context = VineApplication.context
            try {
                // If build throws, room stays uninitialized, so the next get() tries again.
                room = Room.databaseBuilder(context, TownDatabase::class.java, "towntown.db")
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION4)
                    .build()
            } catch (e: Exception) {
                // A failed build is toasted and then rethrown to the caller.
                e.message.toString().toast()
                throw e
            }
        }
        return this.room
    }

}
