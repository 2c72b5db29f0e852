package com.example.allergenbuddy.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.example.allergenbuddy.data.model.Sensitivity

/**
 * Version 1 with no exported schema; any entity change must bump this, and the destructive
 * fallback below then drops all stored sensitivities.
 */
@Database(entities = [Sensitivity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun sensitivityDao(): SensitivityDao

    companion object {
        /**
         * Volatile makes a built instance visible to other threads without taking the lock.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // The lock is taken only while INSTANCE is null, and the block checks it again, so two
            // threads racing here build only one database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                // The application context is used so the singleton does not hold on to an
                // activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "allergen_buddy_database"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
