package com.lemon.town.provider.room

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Changing any listed entity's fields changes the schema. That needs a higher version and a
 * matching migration.
 */
@Database(
    entities = [
        Vector::class, Locale::class, Flip::class,
        Read::class, Pocket::class, Option::class,
        Tab::class, Tally::class, Auth::class
    ],
    version = 4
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
