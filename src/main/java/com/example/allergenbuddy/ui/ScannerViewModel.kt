/*
 * Backs a scanning screen: barcodes and OCR text are both checked against the user's stored
 * sensitivity names, and the results are published as a single observable scan state. The
 * sensitivity list is collected eagerly from the database, so scans can read its current value.
 * Add, remove and clear write through the same DAO and reach later scans only through that stream.
 * Backup export, import and sharing pass streams or JSON to a backup repository that is built on
 * the same DAO.
 */
package com.example.allergenbuddy.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.example.allergenbuddy.data.ProductRepository
import com.example.allergenbuddy.data.backup.BackupRepository
import com.example.allergenbuddy.data.local.AppDatabase
import com.example.allergenbuddy.data.local.SensitivityDao
import com.example.allergenbuddy.data.model.Sensitivity
import com.example.allergenbuddy.domain.AllergenMatcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ScannerViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ProductRepository()
    private val sensitivityDao = AppDatabase.getDatabase(application).sensitivityDao()
    private val allergenMatcher = AllergenMatcher()

    private val _uiState = MutableStateFlow(ScanUiState())
    val uiState: StateFlow<ScanUiState> = _uiState.asStateFlow()

    /**
     * Exposes the list of the user's sensitivities from the local database.
     * The stateIn operator converts the cold Flow from Room into a hot StateFlow.
     */
    val sensitivities: StateFlow<List<Sensitivity>> = sensitivityDao.getAll()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Shares the DAO with the sensitivities stream, so imported entries show up there without
     * extra work.
     */
    private val backupRepository = BackupRepository(sensitivityDao)

    fun onBarcodeScanned(barcode: String) {
        viewModelScope.launch {
            // Replaces the whole state, so the previous product and OCR results are cleared while
            // the new barcode stays visible during loading.
            _uiState.value = ScanUiState(isLoading = true, error = null, barcode = barcode)

            // first() returns the StateFlow's current value without waiting. Until the database
            // emits, that value is the initial empty list, which yields no matches.
            val sensitivitiesDeferred = async(Dispatchers.IO) { sensitivities.first().map { it.name } }
            // Runs concurrently with the sensitivity read, so the total wait is roughly the slower
            // of the two.
            val productDeferred = async(Dispatchers.IO) { repository.getProduct(barcode) }

            val currentSensitivities = sensitivitiesDeferred.await()
            val response = productDeferred.await()

            // A product is shown only when the response exists, its status equals 1 and it carries
            // a product. Any other case just stops loading, with no product and a null error.
            if (response != null && response.status == 1 && response.product != null) {
                val matchedSensitivities = allergenMatcher.findSensitiveIngredients(
                    response.product.ingredientsText ?: "",
                    currentSensitivities
                )
                // copy keeps the barcode that was set in the loading state. Null ingredients text
                // is matched as an empty string.
                _uiState.value = _uiState.value.copy(isLoading = false, scannedProduct = response.product, matchedSensitivities = matchedSensitivities)
            } else {
                _uiState.value = _uiState.value.copy(isLoading = false)
            }
        }
    }

    fun onOcrTextScanned(text: String) {
        viewModelScope.launch {
            // Builds a fresh state, which drops any barcode and product results from an earlier
            // scan.
            _uiState.value = ScanUiState(isLoading = true, error = null)

            // Reads the DAO flow directly, so it suspends until the database's first emission
            // instead of taking the StateFlow's initial empty list.
            val currentSensitivities = sensitivityDao.getAll().first().map { it.name }
            val matchedSensitivities = allergenMatcher.findSensitiveIngredients(
                text,
                currentSensitivities
            )
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                ocrText = text,
                ocrMatchedSensitivities = matchedSensitivities
            )
        }
    }

    /**
     * Saves a new sensitivity to the database.
     * The viewModelScope ensures this work is cancelled if the ViewModel is cleared.
     */
    fun addSensitivity(name: String) {
        viewModelScope.launch {
            sensitivityDao.insert(Sensitivity(name = name.trim()))
        }
    }

    fun addSensitivities(names: List<String>) {
        viewModelScope.launch {
            // Inserts run one after another in one coroutine. An exception stops the remaining
            // names.
            names.forEach { sensitivityDao.insert(Sensitivity(name = it.trim())) }
        }
    }

    fun removeSensitivity(sensitivity: Sensitivity) {
        viewModelScope.launch {
            sensitivityDao.delete(sensitivity)
        }
    }

    fun clearAllSensitivities() {
        viewModelScope.launch {
            sensitivityDao.deleteAll()
        }
    }

    fun exportBackup(uri: Uri) {
        viewModelScope.launch {
            try {
                // If the resolver returns null, nothing is written.
                val stream = getApplication<Application>().contentResolver.openOutputStream(uri)
                if (stream != null) {
                    backupRepository.exportBackup(stream)
                }
            } catch (e: Exception) {
                // Failures are only printed; the UI state is not changed.
                e.printStackTrace()
            }
        }
    }

    fun importBackup(uri: Uri) {
        viewModelScope.launch {
            try {
                val stream = getApplication<Application>().contentResolver.openInputStream(uri)
                if (stream != null) {
                    backupRepository.importBackup(stream)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun shareBackup(context: Context) {
        viewModelScope.launch {
            try {
                val json = backupRepository.getBackupJson()
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, json)
                    type = "text/plain"
                }
                val shareIntent = Intent.createChooser(sendIntent, "Share Backup")
                // Needed because startActivity from a non-activity context, such as the
                // application, requires a new task.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(shareIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
