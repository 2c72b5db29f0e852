package com.example.allergenbuddy

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.example.allergenbuddy.data.local.AppDatabase
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import openfoodfacts.OpenFoodFactsServer
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the Open Food Facts stand-in, points the app at it and starts MainActivity with no stored
 * sensitivities; answers the camera and the document pickers as the user would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var openFoodFacts: OpenFoodFactsServer

    @get:Rule(order = 0)
    val server = object : ExternalResource() {
        override fun before() {
            openFoodFacts = OpenFoodFactsServer()
            System.setProperty("allergenbuddy.openfoodfacts.url", openFoodFacts.url)
        }

        override fun after() = openFoodFacts.close()
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    val dao get() = AppDatabase.getDatabase(ApplicationProvider.getApplicationContext()).sensitivityDao()

    @Before
    fun clearSensitivities() = runBlocking { dao.deleteAll() }

    fun storedNames() = runBlocking { dao.getAll().first().map { it.name } }

    /** Waits, running the main looper, where the app's background work comes back to. */
    fun waitUntil(condition: () -> Boolean) = compose.waitUntil(10_000) {
        compose.waitForIdle()
        condition()
    }

    fun waitFor(text: String, substring: Boolean = false) = waitUntil {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** Answers the activity that the app started for a result, as the user would, with this data. */
    fun answer(data: Intent) {
        compose.waitForIdle()
        val activity = shadowOf(compose.activity)
        val request = activity.nextStartedActivityForResult
        activity.receiveResult(request.intent, Activity.RESULT_OK, data)
        compose.waitForIdle()
    }

    fun takePhoto(button: String, photo: Bitmap) {
        compose.onNodeWithText(button).performClick()
        answer(Intent().putExtra("data", photo))
    }

    fun barcodePhoto(barcode: String): Bitmap {
        val bars = MultiFormatWriter().encode(barcode, BarcodeFormat.EAN_13, 400, 200)
        val pixels = IntArray(bars.width * bars.height) { if (bars[it % bars.width, it / bars.width]) BLACK else WHITE }
        return Bitmap.createBitmap(pixels, bars.width, bars.height, Bitmap.Config.ARGB_8888)
    }

    companion object {
        const val BLACK = 0xFF000000.toInt()
        const val WHITE = 0xFFFFFFFF.toInt()
    }
}
