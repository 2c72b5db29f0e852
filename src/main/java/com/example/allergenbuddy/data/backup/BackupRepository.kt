/*
 * Backs up and restores user sensitivities as a JSON array of names through SensitivityDao.
 * exportBackup and getBackupJson take the first emission of getAll() and serialize only names, so
 * other Sensitivity fields are dropped; importBackup parses such an array and inserts one new
 * Sensitivity per name.
 */
package com.example.allergenbuddy.data.backup

import com.example.allergenbuddy.data.local.SensitivityDao
import com.example.allergenbuddy.data.model.Sensitivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.flow.first

class BackupRepository(private val sensitivityDao: SensitivityDao) {

    private val gson = Gson()

    @Throws(IOException::class)
    suspend fun exportBackup(outputStream: OutputStream) {
        // Get all current user sensitivities
        val sensitivityList: List<Sensitivity> = sensitivityDao.getAll().first()
        
        // For example, sensitivities named Peanut and Milk export as ["Peanut","Milk"].
        val sensitivityNameList: List<String> = sensitivityList.map { it.name }

        val jsonString = gson.toJson(sensitivityNameList)

        // use closes the caller's stream after writing, even if write throws.
        outputStream.use {
            it.write(jsonString.toByteArray(Charsets.UTF_8))
        }
    }

    suspend fun importBackup(inputStream: InputStream) {
        val jsonString = inputStream.bufferedReader().use { it.readText() }

        val listType = object : TypeToken<List<String>>() {}.type
        // Gson returns null for an empty stream, which imports nothing; malformed JSON throws
        // JsonSyntaxException.
        val nameList: List<String> = gson.fromJson(jsonString, listType) ?: emptyList()

        // Names are inserted one by one, so a failure midway keeps earlier inserts.
        for (name in nameList) {
            sensitivityDao.insert(Sensitivity(name = name))
        }
    }

    /**
     * Returns the names of all sensitivities as a JSON string
     */
    suspend fun getBackupJson(): String {
        val sensitivityList = sensitivityDao.getAll().first()
        val sensitivityNameList = sensitivityList.map { it.name }
        
        return gson.toJson(sensitivityNameList)
    }
}
