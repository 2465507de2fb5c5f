/*
 * Room database holding favorite cities and cached weather, built once per process and handed out
 * through a companion accessor.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.example.data.model.FavoriteCityEntity
import com.example.data.model.WeatherCacheEntity

@Database(
    entities = [FavoriteCityEntity::class, WeatherCacheEntity::class],
    version = 2,
    exportSchema = false
)
abstract class WeatherDatabase : RoomDatabase() {
    abstract fun favoriteCityDao(): FavoriteCityDao
    abstract fun weatherCacheDao(): WeatherCacheDao

    companion object {
        @Volatile
        private var INSTANCE: WeatherDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is built, and
         * the re-check inside the lock stops two threads from building two instances.
         */
        fun getDatabase(context: Context): WeatherDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                // Uses the application context so no activity is held; on a version change with no
                // migration, the tables are dropped and recreated, losing stored favorites and
                // cache.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    WeatherDatabase::class.java,
                    "kurdish_persian_weather_db"
                )
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
