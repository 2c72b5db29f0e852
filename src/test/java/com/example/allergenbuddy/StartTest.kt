/*
 * Checks that the app opens on the scanner screen, with both scan buttons and the Settings icon
 * visible.
 */
package com.example.allergenbuddy

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class StartTest : AppTestBase() {
    @Test
    fun startsOnTheScannerScreen() {
        compose.onNodeWithText("Scan barcode").assertIsDisplayed()
        compose.onNodeWithText("Scan ingredients").assertIsDisplayed()
        compose.onNodeWithContentDescription("Settings").assertIsDisplayed()
    }
}
