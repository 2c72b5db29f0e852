/*
 * Renders the outcome of reading an ingredients label. It shows a spinner while recognition runs,
 * a notice when no text came back, or else a verdict, the matched names and the recognized text
 * with those names highlighted. The caller works out the matches and the loading flag. The screen
 * only reads its four parameters and keeps no state of its own apart from the scroll position. A
 * Back button at the bottom appears in every state and only calls onClose.
 */
package com.example.allergenbuddy.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Shows the verdict on the text read from an ingredients label, with the matched sensitivities highlighted.
 */
@Composable
fun OcrResultScreen(
    text: String?,
    matchedSensitivities: List<String>,
    isLoading: Boolean,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Loading takes precedence: while isLoading is true, text and matches are ignored even if
        // they are already present.
        if (isLoading) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else if (text.isNullOrBlank()) {
            // Reached for null, empty or whitespace-only text, so a blank photo ends here rather
            // than with a safe verdict.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                Text("No text was recognized.", style = MaterialTheme.typography.headlineSmall)
            }
        } else {
            StatusHeader(isSafe = matchedSensitivities.isEmpty())
            if (matchedSensitivities.isNotEmpty()) {
                // Names appear as stored and in list order, for example ["sesame", "milk"] gives
                // "Contains: sesame, milk".
                Text(
                    text = "Contains: ${matchedSensitivities.joinToString(", ")}",
                    color = Color.Red,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("Recognized text", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    Spacer(modifier = Modifier.height(8.dp))
                    // highlightAllergens keeps the text's characters and case and adds style spans
                    // where matched names occur.
                    Text(text = highlightAllergens(text, matchedSensitivities), style = MaterialTheme.typography.bodyMedium)
                }
            }
        }

        // This weighted spacer takes any spare height, which pushes Back to the bottom when the
        // content is short.
        Spacer(modifier = Modifier.weight(1f))

        Button(
            onClick = onClose,
            modifier = Modifier.fillMaxWidth().height(56.dp)
        ) {
            Text("Back")
        }
    }
}
