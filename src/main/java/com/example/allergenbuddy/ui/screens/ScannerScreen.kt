/*
 * Starts two camera captures and sends each photo to a different reader. A barcode photo is
 * decoded on the spot with ZXing, while a label photo goes to ML Kit text recognition, which
 * answers asynchronously. A found barcode, or any recognized text even if empty, leaves through
 * onBarcodeDetected or onOcrDetected. A missing barcode or a failed recognition instead sets a
 * message shown under the buttons, and each button clears that message before it launches.
 */
package com.example.allergenbuddy.ui.screens

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

/**
 * The start screen: photographs a barcode or an ingredients label with the camera app, and opens Settings.
 */
@Composable
fun ScannerScreen(
    onBarcodeDetected: (String) -> Unit,
    onOcrDetected: (String) -> Unit,
    onNavigateToSettings: () -> Unit
) {
    // Holds the last error shown below the buttons, and null hides it; it survives recomposition
    // but not leaving the screen.
    var message by remember { mutableStateOf<String?>(null) }
    // A cancelled photo comes back as null and changes nothing.
    val barcodeCamera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { photo ->
        if (photo != null) {
            // Decoding runs synchronously inside the result callback, on the main thread.
            val barcode = decodeBarcode(photo)
            if (barcode != null) onBarcodeDetected(barcode) else message = "No barcode found. Try again."
        }
    }
    // On success the text is handed over even when it is empty, and the result screen deals with
    // blank text; only a failed task sets a message here.
    val labelCamera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { photo ->
        if (photo != null) {
            // The photo is passed with rotation 0, so it is read as it is oriented in the bitmap.
            TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                .process(InputImage.fromBitmap(photo, 0))
                .addOnSuccessListener { onOcrDetected(it.text) }
                .addOnFailureListener { message = "No text could be read. Try again." }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("AllergenBuddy", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
            IconButton(onClick = onNavigateToSettings) {
                Icon(Icons.Filled.Settings, contentDescription = "Settings")
            }
        }
        // The two weighted spacers share the free height equally, which centres the buttons and
        // the message vertically.
        Spacer(modifier = Modifier.weight(1f))
        // TakePicturePreview takes no input, hence launch(null).
        Button(
            onClick = { message = null; barcodeCamera.launch(null) },
            modifier = Modifier.fillMaxWidth().height(56.dp)
        ) {
            Text("Scan barcode")
        }
        Button(
            onClick = { message = null; labelCamera.launch(null) },
            modifier = Modifier.fillMaxWidth().height(56.dp)
        ) {
            Text("Scan ingredients")
        }
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Returns the text of the barcode in the photo, or null when ZXing finds none.
 */
private fun decodeBarcode(photo: Bitmap): String? {
    // Holds one ARGB Int per pixel, with rows packed at a stride of photo.width; a 400×200 photo
    // needs 80,000 entries.
    val pixels = IntArray(photo.width * photo.height)
    photo.getPixels(pixels, 0, photo.width, 0, 0, photo.width, photo.height)
    // RGBLuminanceSource turns the colours into luminance, and HybridBinarizer thresholds it block
    // by block into the black and white that ZXing's readers need.
    val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(photo.width, photo.height, pixels)))
    return try {
        // MultiFormatReader tries each supported format in turn; any ReaderException, such as no
        // barcode, a bad checksum or unreadable data, becomes null.
        MultiFormatReader().decode(image).text
    } catch (e: ReaderException) {
        null
    }
}
