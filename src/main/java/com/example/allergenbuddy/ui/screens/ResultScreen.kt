/*
 * Shows the outcome of a barcode lookup as a Compose screen and marks matched sensitivities inside
 * the ingredient text. ResultScreen takes all lookup state from its caller and picks one of three
 * bodies: a spinner while loading, product details when a product is present, or a not-found
 * message otherwise. The Back button is shown in every case. In the product body, StatusHeader
 * turns an empty or non-empty match list into a safe or warning banner, and highlightAllergens
 * turns the ingredients into an AnnotatedString with each matched term in bold red.
 */
package com.example.allergenbuddy.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.allergenbuddy.data.model.Product

/**
 * Stateless apart from scroll position and remembered values, so the caller must recompose it with
 * new isLoading, product and matchedSensitivities values as the lookup progresses.
 */
@Composable
fun ResultScreen(
    barcode: String,
    isLoading: Boolean,
    product: Product?,
    matchedSensitivities: List<String>,
    onBack: () -> Unit
) {
    // Remembered so the scroll offset survives recomposition when the loading or product arguments
    // change.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Loading is checked first, so a product passed alongside isLoading = true is not shown
        // until loading ends.
        if (isLoading) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else if (product != null) {
            // Safety depends only on the caller's match list; the product's own fields are not
            // inspected here.
            val isSafe = matchedSensitivities.isEmpty()
            StatusHeader(isSafe = isSafe)
            
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
            ) {
                Column(
                    modifier = Modifier
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // isNullOrBlank skips the image for null, empty and whitespace-only URLs, so
                    // no request is built for them.
                    if (!product.imageUrl.isNullOrBlank()) {
                        val context = LocalContext.current
                        val request = ImageRequest.Builder(context)
                            .data(product.imageUrl)
                            .crossfade(true)
                            .build()
                        AsyncImage(
                            model = request,
                            contentDescription = product.productName,
                            modifier = Modifier.size(200.dp).padding(bottom = 16.dp)
                        )
                    }
                    // A null product name falls back to a fixed label, while the barcode line
                    // below always shows the scanned value.
                    Text(text = product.productName ?: "Unknown Product", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
                    Text(text = "Barcode: $barcode", style = MaterialTheme.typography.bodySmall)
                }
            }
            
            if (!isSafe) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFFFEBEE))
                ) {
                     Column(
                        modifier = Modifier
                            .padding(16.dp),
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top
                    ) {
                        Text("\u26a0 Allergy Warning", color = Color.Red, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        Spacer(modifier = Modifier.height(8.dp))
                        // Lists matches in the order given, e.g. ["milk", "soy"] becomes
                        // "Contains: milk, soy"; duplicates in the list would be repeated here.
                        Text(
                            text = "Contains: ${matchedSensitivities.joinToString(", ")}",
                            color = Color.Red,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
            
            Card(modifier = Modifier.fillMaxWidth()) {
                 Column(
                    modifier = Modifier
                        .padding(16.dp),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val context = LocalContext.current
                        Text("Ingredients", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        
                        // Keyed on context and product so the click handler copies the current
                        // product's ingredients after recomposition instead of keeping a stale
                        // capture.
                        val copyIngredients = remember(context, product) {
                            {
                                val clipboard = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // A null ingredient text is copied as an empty string rather than
                                // the "No ingredients listed." placeholder shown on screen.
                                val clip = ClipData.newPlainText("Ingredients", product.ingredientsText ?: "")
                                clipboard.setPrimaryClip(clip)
                                Toast.makeText(context, "Ingredients copied to clipboard", Toast.LENGTH_SHORT).show()
                            }
                        }
                        
                        IconButton(onClick = copyIngredients) {
                            Icon(Icons.Filled.CheckCircle, contentDescription = null)
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    
                    // Recomputed only when the ingredient text or the match list changes. The
                    // placeholder string is also passed through highlighting, so a sensitivity
                    // that occurs inside it would be marked too.
                    val highlightedText = remember(product.ingredientsText, matchedSensitivities) {
                        highlightAllergens(product.ingredientsText ?: "No ingredients listed.", matchedSensitivities)
                    }
                    
                    Text(
                        text = highlightedText,
                        style = MaterialTheme.typography.bodyMedium,
                        lineHeight = 20.sp
                    )
                }
            }

        } else {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                 Text("Product not found or error loading data.", style = MaterialTheme.typography.headlineSmall)
            }
        }
        
        Spacer(modifier = Modifier.weight(1f))
        
        Button(
            onClick = onBack,
            modifier = Modifier.fillMaxWidth().height(56.dp)
        ) {
            Text("Back")
        }
    }
}

@Composable
fun StatusHeader(isSafe: Boolean) {
    // One boolean picks the colour, label and icon together, so the three always agree.
    val color = if (isSafe) Color(0xFF2E7D32) else Color.Red
    val text = if (isSafe) "SAFE TO EAT" else "DO NOT EAT"
    val icon = if (isSafe) Icons.Filled.CheckCircle else Icons.Filled.Warning
    
    Row(
        modifier = Modifier.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = color
        )
        // Horizontal padding of 4.dp on each side gives an empty 8.dp gap between the icon and the
        // label.
        Spacer(modifier = Modifier.padding(horizontal = 4.dp))
        Text(
            text = text,
            color = color,
            style = MaterialTheme.typography.headlineLarge,
            fontWeight = FontWeight.Black
        )
    }
}

/**
 * Finds every case-insensitive occurrence of each allergen, merges overlapping or touching hits,
 * and styles each merged span once. Example: text "Milk, buttermilk" with ["milk", "butter"] gives
 * hits 0..4, 6..12 and 12..16. The last two touch and merge into 6..16, so "Milk" and "buttermilk"
 * are each one red run. Empty text or an empty list returns the text unstyled.
 */
fun highlightAllergens(text: String, allergens: List<String>): AnnotatedString {
    val builder = AnnotatedString.Builder()
    
    // Searches run on the lowercased copy so matching ignores case, and the offsets found are then
    // cut from the original text so its casing is kept in the output.
    val lowerText = text.lowercase()
    
    // Collect every case-insensitive occurrence of each allergen
    val ranges = mutableListOf<Pair<Int, Int>>()
    
    allergens.forEach { allergen ->
        val lowerAllergen = allergen.lowercase().trim()
        // Allergens that are empty after trimming are skipped, since indexOf("") would match at
        // every position.
        if (lowerAllergen.isNotEmpty()) {
            var startIndex = lowerText.indexOf(lowerAllergen)
            while (startIndex != -1) {
                ranges.add(Pair(startIndex, startIndex + lowerAllergen.length))
                // Restarting one character past the last hit also finds overlapping occurrences,
                // e.g. "aa" in "aaa" at 0 and 1.
                startIndex = lowerText.indexOf(lowerAllergen, startIndex + 1)
            }
        }
    }
    
    // Sort ranges and merge overlaps
    ranges.sortBy { it.first }
    
    val mergedRanges = mutableListOf<Pair<Int, Int>>()
    if (ranges.isNotEmpty()) {
        var currentStart = ranges[0].first
        var currentEnd = ranges[0].second
        
        for (i in 1 until ranges.size) {
            // Ranges are sorted by start, so any range starting at or before the current end
            // belongs to the same run; using <= also joins ranges that merely touch, such as 0..4
            // and 4..7.
            if (ranges[i].first <= currentEnd) {
                // Overlap or adjacent, merge
                currentEnd = maxOf(currentEnd, ranges[i].second)
            } else {
                mergedRanges.add(Pair(currentStart, currentEnd))
                currentStart = ranges[i].first
                currentEnd = ranges[i].second
            }
        }
        // The run still open when the loop ends is never added inside it, so it is added here.
        mergedRanges.add(Pair(currentStart, currentEnd))
    }
    
    // Build the text, styling the merged ranges
    var cursor = 0
    // The merged ranges are in ascending order and do not overlap, so a single cursor moving
    // forward copies each plain gap and each styled span exactly once.
    mergedRanges.forEach { range ->
        if (range.first > cursor) {
            builder.append(text.substring(cursor, range.first))
        }
        
        val styleIndex = builder.pushStyle(SpanStyle(color = Color.Red, fontWeight = FontWeight.Bold))
        // pop runs in finally so the style is closed even if substring throws, keeping the red
        // style from spreading to later appended text.
        try {
            builder.append(text.substring(range.first, range.second))
        } finally {
            builder.pop(styleIndex)
        }
        
        cursor = range.second
    }
    
    // Appends whatever unstyled text follows the last match, or the whole text when nothing
    // matched.
    if (cursor < text.length) {
        builder.append(text.substring(cursor))
    }

    return builder.toAnnotatedString()
}
