/*
 * Room access to the sensitivities table: getAll returns a Flow that emits the whole table sorted
 * by name and emits again when the table changes, while the suspend writes add, remove or clear
 * rows.
 */
package com.example.allergenbuddy.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.allergenbuddy.data.model.Sensitivity
import kotlinx.coroutines.flow.Flow

@Dao
interface SensitivityDao {
    @Query("SELECT * FROM sensitivities ORDER BY name ASC")
    fun getAll(): Flow<List<Sensitivity>>

    /**
     * IGNORE only skips a row whose id already exists; a Sensitivity with id 0 gets a new
     * generated key, so two rows can share one name.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(sensitivity: Sensitivity)

    @Delete
    suspend fun delete(sensitivity: Sensitivity)

    @Query("DELETE FROM sensitivities")
    suspend fun deleteAll()
}
