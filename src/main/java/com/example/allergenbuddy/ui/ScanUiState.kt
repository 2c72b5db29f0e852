package com.example.allergenbuddy.ui

import com.example.allergenbuddy.data.model.Product

/**
 * Represents the UI state for the food scanning screen.
 *
 * @property isLoading True when a scan or analysis is in progress.
 * @property barcode The barcode of the last product scan.
 * @property scannedProduct Details of the scanned product, if available.
 * @property matchedSensitivities List of user sensitivities matching the product.
 * @property error An error message, if any occurred.
 * @property ocrText Optional text captured from the package using OCR.
 * @property ocrMatchedSensitivities Sensitivities matched from OCR text.
 */
data class ScanUiState(
    val isLoading: Boolean = false,
    val barcode: String = "",
    val scannedProduct: Product? = null,
    val matchedSensitivities: List<String> = emptyList(),
    val error: String? = null,
    val ocrText: String? = null,
    val ocrMatchedSensitivities: List<String> = emptyList()
)
