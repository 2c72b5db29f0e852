// Stand-in for ML Kit's text recognition (com.google.mlkit), whose recognizer is native Android code that
// can't run on this JVM: the members that the app calls. It hands the photo's pixels to Debian's tesseract
// (tesseract-ocr) and returns the text that tesseract reads, through a Task of the real play-services-tasks.
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptions): TextRecognizer = TextRecognizer()
}

class Text(val text: String)

class TextRecognizer internal constructor() {
    fun process(image: InputImage): Task<Text> = Tasks.call(executor) { Text(tesseract(image.bitmap)) }

    private companion object {
        val executor = Executors.newCachedThreadPool()

        /** Writes the photo as a grey PGM file, which tesseract reads, and returns what tesseract prints. */
        fun tesseract(photo: Bitmap): String {
            val pixels = IntArray(photo.width * photo.height)
            photo.getPixels(pixels, 0, photo.width, 0, 0, photo.width, photo.height)
            val file = File.createTempFile("label", ".pgm")
            try {
                file.outputStream().buffered().use { out ->
                    out.write("P5\n${photo.width} ${photo.height}\n255\n".toByteArray())
                    for (p in pixels) {
                        out.write(((p shr 16 and 255) * 299 + (p shr 8 and 255) * 587 + (p and 255) * 114) / 1000)
                    }
                }
                val process = ProcessBuilder("tesseract", file.path, "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start()
                val text = process.inputStream.bufferedReader().readText()
                if (process.waitFor() != 0) throw IOException("tesseract exited with ${process.exitValue()}")
                return text.trim()
            } finally {
                file.delete()
            }
        }
    }
}
