/*
 * Room database at schema version 5 over eight entity tables, three of them from the vine datas
 * package, with one abstract accessor per DAO.
 */
package com.lemon.town.provider.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.lemon.vine.datas.VineAuth
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.datas.VineOption

/**
 * Room needs a migration path from any older installed version; TownData registers only 3 to 5.
 */
@Database(
    entities = [
        VineAuth::class, Locale::class, VineOption::class,
        VineMenu::class, Read::class, Flip::class,
        Tally::class, Vector::class
    ],
    version = 5
)
abstract class TownDatabase : RoomDatabase() {
    abstract fun vector(): VectorDao
    abstract fun locale(): LocaleDao
    abstract fun flip(): FlipDao
    abstract fun read(): ReadDao
    abstract fun pocket(): PocketDao
    abstract fun option(): OptionDao
    abstract fun tab(): MenuDao
    abstract fun auth(): AuthDao
}
