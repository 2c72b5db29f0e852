// Stand-in for ML Kit's TextRecognizerOptions (com.google.mlkit): the Latin script, the only one the app asks for.
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
