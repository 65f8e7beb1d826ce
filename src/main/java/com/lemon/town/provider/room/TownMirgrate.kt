/*
 * Migration from schema version 3 to 5 whose migrate() runs no SQL.
 */
package com.lemon.town.provider.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION4 = object : Migration(3, 5) {

    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
