/*
 * A plain white 200×100 photo holds no barcode, so the scanner shows its message and does not
 * navigate.
 */
package com.example.allergenbuddy

import android.graphics.Bitmap
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class ScannerTest : AppTestBase() {
    @Test
    fun photoWithoutBarcodeShowsAMessageAndStays() {
        takePhoto("Scan barcode", Bitmap.createBitmap(IntArray(200 * 100) { WHITE }, 200, 100, Bitmap.Config.ARGB_8888))
        waitFor("No barcode found. Try again.")
        compose.onNodeWithText("Scan barcode").assertExists()
    }
}
