package com.example.allergenbuddy

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import kotlin.system.exitProcess
import openfoodfacts.OpenFoodFactsServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (README): Robolectric, the host here, starts MainActivity from the manifest with the Open Food
 * Facts stand-in running and the app pointed at it, prints the text and the [buttons] of the screen it
 * shows, and ends. Not part of the test run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun SemanticsNode.print() {
        val words = config.getOrNull(SemanticsProperties.Text) ?: config.getOrNull(SemanticsProperties.ContentDescription)
        val text = words?.joinToString(" ")
        if (text != null) println(if (SemanticsActions.OnClick in config) "[$text]" else text)
        children.forEach { it.print() }
    }

    @Test
    fun start() {
        compose.waitForIdle()
        compose.onRoot().fetchSemanticsNode().print()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val started = OpenFoodFactsServer().use { server ->
                System.setProperty("allergenbuddy.openfoodfacts.url", server.url)
                JUnitCore.runClasses(StartApp::class.java)
            }
            started.failures.forEach { println(it.trace) }
            exitProcess(if (started.wasSuccessful()) 0 else 1)
        }
    }
}
