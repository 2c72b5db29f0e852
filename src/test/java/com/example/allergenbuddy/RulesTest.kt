/*
 * Checks AllergenMatcher and highlightAllergens directly, without the app or Robolectric.
 */
package com.example.allergenbuddy

import com.example.allergenbuddy.domain.AllergenMatcher
import com.example.allergenbuddy.ui.screens.highlightAllergens
import org.junit.Assert.assertEquals
import org.junit.Test

class RulesTest {
    private val matcher = AllergenMatcher()

    @Test
    fun matcherFindsSensitivitiesIgnoringCaseAndReturnsThemAsStored() {
        val found = matcher.findSensitiveIngredients("Sugar, MILK powder, soya lecithin", listOf("Milk", "egg", " soy "))
        // " soy " matches inside "soya" and is returned with its spaces, "Milk" matches "MILK",
        // and egg is absent.
        assertEquals(listOf("Milk", " soy "), found)
    }

    @Test
    fun matcherFindsNothingWithoutTextOrWithBlankNames() {
        assertEquals(emptyList<String>(), matcher.findSensitiveIngredients(null, listOf("milk")))
        assertEquals(emptyList<String>(), matcher.findSensitiveIngredients(" ", listOf("milk")))
        assertEquals(emptyList<String>(), matcher.findSensitiveIngredients("milk", listOf(" ", "")))
    }

    @Test
    fun highlightJoinsOverlappingAndTouchingMatchesAndKeepsTheCase() {
        val text = highlightAllergens("Peanut butter, PEANUTS", listOf("peanut", "nut b", "butter", " "))
        assertEquals("Peanut butter, PEANUTS", text.text)
        // The matches peanut 0..6, nut b 3..8 and butter 7..13 overlap into 0..13, and PEANUTS
        // gives 15..21. Had the blank name matched the space at 14, the touching spans would have
        // merged into 0..21.
        assertEquals(listOf(0 until 13, 15 until 21), text.spanStyles.map { it.start until it.end })
    }

    @Test
    fun highlightLeavesTextWithoutMatchesPlain() {
        val text = highlightAllergens("Water", listOf("milk"))
        assertEquals("Water", text.text)
        assertEquals(emptyList<Any>(), text.spanStyles)
    }
}
