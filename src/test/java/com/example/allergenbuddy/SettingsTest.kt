/*
 * Edits the list on the Settings screen and checks the database, which ends up holding the names
 * trimmed and in alphabetical order.
 */
package com.example.allergenbuddy

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Before
import org.junit.Test

class SettingsTest : AppTestBase() {
    /**
     * Called with no names, it waits for an empty store.
     */
    private fun waitForStored(vararg names: String) = waitUntil { storedNames() == names.toList() }

    @Before
    fun openSettings() {
        compose.onNodeWithContentDescription("Settings").performClick()
    }

    @Test
    fun addsRemovesAndClearsSensitivities() {
        // The spaces are typed on purpose, because the store is expected to hold plain "peanut".
        compose.onNodeWithText("New sensitivity").performTextInput(" peanut ")
        compose.onNodeWithText("Add").performClick()
        compose.onNodeWithText("New sensitivity").performTextInput("milk")
        compose.onNodeWithText("Add").performClick()
        waitFor("peanut")
        waitForStored("milk", "peanut")

        // The field is empty again after the last add, so this click must store nothing.
        compose.onNodeWithText("Add").performClick()
        compose.onNodeWithContentDescription("Remove peanut").performClick()
        waitForStored("milk")

        compose.onNodeWithText("Clear all").performClick()
        waitForStored()
    }

    @Test
    fun presetAddsItsTerms() {
        compose.onNodeWithText("Add Sesame").performScrollTo().performClick()
        // One preset button stores four terms, listed here in alphabetical order.
        waitForStored("benne", "gingelly", "sesame", "tahini")
    }
}
