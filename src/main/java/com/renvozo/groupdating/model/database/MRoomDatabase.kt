/*
 * Room database with the user and location tables, created once per process and shared by every
 * caller of getDatabase(). Callers reach each table through userDao() or locationDao(). String
 * list fields are stored through StringTypeConverters.
 */
package com.renvozo.groupdating.model.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.blankj.utilcode.util.Utils
import com.renvozo.groupdating.model.bean.LocationBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.model.database.location.LocationDao
import com.renvozo.groupdating.model.database.typeConverters.StringTypeConverters
import com.renvozo.groupdating.model.database.user.UserDao

/**
 * Raising the version without adding migrations drops and recreates the tables, losing stored
 * rows, because the builder uses destructive fallback.
 */
@Database(
    entities = [UserBean::class, LocationBean::class],
    version = 4,
    exportSchema = false
)
@TypeConverters(value = [(StringTypeConverters::class)])
abstract class MRoomDatabase :
    RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun locationDao(): LocationDao

    companion object {
        /**
         * Volatile lets a thread that skips the lock see an instance published by another thread.
         */
        @Volatile
        private var INSTANCE: MRoomDatabase? = null

        @JvmStatic
        fun getDatabase(): MRoomDatabase =
            INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two databases.
                INSTANCE ?: Room.databaseBuilder(
                    Utils.getApp(),
                    MRoomDatabase::class.java,
                    "groupDating_database"
                )
                    //表示可以在主线程中执行数据库操作，如果不设置的话，数据库操作必须放在子线程中进行否则会报错。
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build()
                    .also {
                        INSTANCE = it
                    }
            }
    }
}
