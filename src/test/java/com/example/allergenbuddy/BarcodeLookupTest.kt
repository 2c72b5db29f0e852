/*
 * Scans generated EAN-13 photos and checks what the result screen shows for products served by
 * OpenFoodFactsServer. It covers the verdict with and without a stored sensitivity, the
 * highlighted span, the not-found and no-server messages, and the copy action. Each scan waits for
 * its text with waitFor, since the lookup answers asynchronously.
 */
package com.example.allergenbuddy

import android.content.ClipboardManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class BarcodeLookupTest : AppTestBase() {
    /**
     * Back may sit below the visible area, hence the scroll before the click.
     */
    private fun back() = compose.onNodeWithText("Back").performScrollTo().performClick()

    @Test
    fun verdictFollowsTheStoredSensitivities() {
        takePhoto("Scan barcode", barcodePhoto(SPREAD))
        waitFor("SAFE TO EAT")
        compose.onNodeWithText("Hazelnut cocoa spread").assertExists()
        compose.onNodeWithText("Barcode: $SPREAD").assertExists()
        back()
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("New sensitivity").performTextInput("Hazelnut")
        compose.onNodeWithText("Add").performClick()
        waitFor("Hazelnut")
        back()

        takePhoto("Scan barcode", barcodePhoto(SPREAD))
        waitFor("DO NOT EAT")
        compose.onNodeWithText("Contains: Hazelnut").assertExists()
        val ingredients = compose.onNodeWithText("Sugar, palm oil", substring = true).fetchSemanticsNode()
        val highlight = ingredients.config[SemanticsProperties.Text].single().spanStyles.single()
        // With "Hazelnut" stored, the span covers only "hazelnut" inside "hazelnuts". It starts at
        // 17, just after "Sugar, palm oil, ", and ends at 25, where "s 13%" begins; single() also
        // requires exactly one span.
        assertEquals(INGREDIENTS.indexOf("hazelnut") until INGREDIENTS.indexOf("s 13%"), highlight.start until highlight.end)
        back()

        takePhoto("Scan barcode", barcodePhoto("4006381333931"))
        waitFor("Product not found or error loading data.")
    }

    @Test
    fun noServerShowsTheError() {
        // With the server closed the lookup fails, and the same message appears as for an unknown
        // barcode.
        openFoodFacts.close()
        takePhoto("Scan barcode", barcodePhoto(SPREAD))
        waitFor("Product not found or error loading data.")
    }

    @Test
    fun copyIconPutsTheIngredientsOnTheClipboard() {
        takePhoto("Scan barcode", barcodePhoto(SPREAD))
        waitFor("SAFE TO EAT")
        // Picks the clickable node beside the "Ingredients" heading, which is the copy icon.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Ingredients"))).performClick()
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)
        assertEquals(INGREDIENTS, clipboard!!.primaryClip!!.getItemAt(0).text)
        assertEquals("Ingredients copied to clipboard", ShadowToast.getTextOfLatestToast())
    }

    companion object {
        const val SPREAD = "3017620422003"
        const val INGREDIENTS = "Sugar, palm oil, hazelnuts 13%, skimmed milk powder 8.7%, fat-reduced cocoa 7.4%, " +
            "emulsifier: lecithins (soya), vanillin"
    }
}
