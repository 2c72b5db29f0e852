// Stand-in for ML Kit's InputImage (com.google.mlkit): ML Kit's text recognizer is native Android code
// that can't run on this JVM. Only the member that the app calls.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(val bitmap: Bitmap) {
    companion object {
        /** The app passes upright photos, rotation 0, and this stand-in reads them as they are. */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(bitmap)
    }
}
