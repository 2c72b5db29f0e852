/*
 * Wires four screens into a navigation graph that starts at the scanner and shares one
 * ScannerViewModel among them. Each scan callback first hands the barcode or OCR text to the view
 * model and then navigates, so the result screen reads the state that call produced. The result,
 * OCR and settings screens go back by popping the back stack.
 */
package com.example.allergenbuddy.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.example.allergenbuddy.ui.screens.OcrResultScreen
import com.example.allergenbuddy.ui.screens.ResultScreen
import com.example.allergenbuddy.ui.screens.ScannerScreen
import com.example.allergenbuddy.ui.screens.SettingsScreen

@Composable
fun AppNavigation(
    navController: NavHostController = rememberNavController(),
    viewModel: ScannerViewModel = viewModel()
) {
    // State is collected once, outside the NavHost, so every destination reads the same snapshot
    // of the view model's state.
    val uiState by viewModel.uiState.collectAsState()

    NavHost(navController = navController, startDestination = Screen.Scanner.route) {
        composable(Screen.Scanner.route) {
            // The view model call runs before navigate, so the scan is handed over before its
            // result destination opens.
            ScannerScreen(
                onBarcodeDetected = { barcode ->
                    viewModel.onBarcodeScanned(barcode)
                    navController.navigate(Screen.Result.route)
                },
                onOcrDetected = { text ->
                    viewModel.onOcrTextScanned(text)
                    navController.navigate(Screen.OcrResult.route)
                },
                onNavigateToSettings = {
                    navController.navigate(Screen.Settings.route)
                }
            )
        }
        composable(Screen.Result.route) {
            ResultScreen(
                barcode = uiState.barcode,
                isLoading = uiState.isLoading,
                product = uiState.scannedProduct,
                matchedSensitivities = uiState.matchedSensitivities,
                onBack = { navController.popBackStack() }
            )
        }
        // The OCR screen reads the same isLoading flag as the barcode result, because both come
        // from one state object.
        composable(Screen.OcrResult.route) {
            OcrResultScreen(
                text = uiState.ocrText,
                matchedSensitivities = uiState.ocrMatchedSensitivities,
                isLoading = uiState.isLoading,
                onClose = { navController.popBackStack() }
            )
        }
        // Passes the shared instance, so settings work on the same state the other destinations
        // read.
        composable(Screen.Settings.route) {
            SettingsScreen(
                onClose = { navController.popBackStack() },
                viewModel = viewModel
            )
        }
    }
}
