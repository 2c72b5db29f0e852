/*
 * Feeds drawn labels through the "Scan ingredients" button and waits for the result screen, whose
 * text arrives only after recognition completes in the background.
 */
package com.example.allergenbuddy

import android.graphics.Bitmap
import com.example.allergenbuddy.data.model.Sensitivity
import java.awt.Font
import java.awt.image.BufferedImage
import kotlinx.coroutines.runBlocking
import org.junit.Test

class OcrTest : AppTestBase() {
    /** A photo of a label: black words on white, drawn by AWT. */
    private fun labelPhoto(words: String): Bitmap {
        // A 1000×120 canvas with 40-point text on a baseline at y 75 leaves a margin above and
        // below; getRGB returns the TYPE_INT_RGB pixels fully opaque.
        val image = BufferedImage(1000, 120, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = java.awt.Color.WHITE
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.color = java.awt.Color.BLACK
        graphics.font = Font(Font.SANS_SERIF, Font.PLAIN, 40)
        graphics.drawString(words, 20, 75)
        graphics.dispose()
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        return Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun labelWithAStoredSensitivityShowsDoNotEat() {
        runBlocking { dao.insert(Sensitivity(name = "sesame")) }
        takePhoto("Scan ingredients", labelPhoto("Ingredients: chickpeas, sesame, salt"))
        waitFor("DO NOT EAT")
        waitFor("Contains: sesame")
        waitFor("chickpeas", substring = true)
    }

    @Test
    fun labelWithoutTextSaysSo() {
        // An empty string draws nothing, so the photo is plain white and no text is read.
        takePhoto("Scan ingredients", labelPhoto(""))
        waitFor("No text was recognized.")
    }
}
