/*
 * Drives the Settings backup buttons end to end against one temporary file per test. Each test
 * answers the document picker with that file's URI, then checks the file or the database. Export
 * and import finish asynchronously, so results are awaited with waitUntil rather than asserted at
 * once.
 */
package com.example.allergenbuddy

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.example.allergenbuddy.data.model.Sensitivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BackupTest : AppTestBase() {
    /**
     * JUnit builds a new instance for each test, so each test gets its own file.
     */
    private val file = File.createTempFile("backup", ".json").apply { deleteOnExit() }

    private fun pickFile(button: String) {
        compose.onNodeWithText(button).performScrollTo().performClick()
        answer(Intent().setData(Uri.fromFile(file)))
    }

    @Before
    fun openSettings() {
        compose.onNodeWithContentDescription("Settings").performClick()
    }

    @Test
    fun exportWritesTheStoredNames() {
        runBlocking { listOf("milk", "egg").forEach { dao.insert(Sensitivity(name = it)) } }
        pickFile("Export")
        // The names come out sorted, egg before milk, even though milk was inserted first.
        waitUntil { file.readText() == """["egg","milk"]""" }
    }

    @Test
    fun importAddsTheNamesOfABackup() {
        file.writeText("""["wheat","soy"]""")
        pickFile("Import")
        // The stored order is alphabetical too: wheat then soy goes in, and soy then wheat comes
        // out.
        waitUntil { storedNames() == listOf("soy", "wheat") }
    }

    @Test
    fun importOfAFileThatIsNoBackupAddsNothing() {
        file.writeText("""{"sensitivities":["soy"]}""")
        pickFile("Import")
        // A JSON object in place of a list leaves the store empty and the screen still on
        // Settings.
        assertEquals(emptyList<String>(), storedNames())
        compose.onNodeWithText("Import").assertExists()
    }

    @Test
    fun shareOffersTheJsonAsText() {
        runBlocking { dao.insert(Sensitivity(name = "milk")) }
        compose.onNodeWithText("Share").performScrollTo().performClick()
        val activity = shadowOf(compose.activity)
        waitUntil { activity.peekNextStartedActivity() != null }
        val chooser = activity.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("""["milk"]""", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
