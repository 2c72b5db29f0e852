package com.example.allergenbuddy.ui

/**
 * The destinations of AppNavigation, each with its route.
 */
sealed class Screen(val route: String) {
    object Scanner : Screen("scanner")
    object Result : Screen("result")
    object OcrResult : Screen("ocr_result")
    object Settings : Screen("settings")
}
