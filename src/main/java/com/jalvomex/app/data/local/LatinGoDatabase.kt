/*
 * Room database with one table for favorites and one for recently viewed channels, whose DAOs Room
 * implements. getInstance builds latingo.db on first use and hands back that same object
 * afterwards.
 */
package com.jalvomex.app.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jalvomex.app.data.local.dao.FavoriteDao
import com.jalvomex.app.data.local.dao.RecentChannelDao
import com.jalvomex.app.data.local.entity.FavoriteEntity
import com.jalvomex.app.data.local.entity.RecentChannelEntity

/**
 * The app's database: favorites and recently viewed channels.
 */
@Database(entities = [FavoriteEntity::class, RecentChannelEntity::class], version = 1, exportSchema = false)
abstract class LatinGoDatabase : RoomDatabase() {
    abstract fun favoriteDao(): FavoriteDao
    abstract fun recentChannelDao(): RecentChannelDao

    companion object {
        /**
         * Makes an instance stored by one thread visible to the unlocked first read in
         * getInstance.
         */
        @Volatile
        private var instance: LatinGoDatabase? = null

        /**
         * One instance per process, built on the application context.
         */
        fun getInstance(context: Context): LatinGoDatabase = instance ?: synchronized(this) {
            // Checked again under the lock so that two threads that both saw null still build only
            // one database.
            instance ?: Room.databaseBuilder(context.applicationContext, LatinGoDatabase::class.java, "latingo.db")
                .build()
                .also { instance = it }
        }
    }
}
