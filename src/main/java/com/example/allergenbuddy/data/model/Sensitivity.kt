/*
 * Room row for one stored term; an id of 0 means Room assigns the key.
 */
package com.example.allergenbuddy.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sensitivities")
data class Sensitivity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String
)
