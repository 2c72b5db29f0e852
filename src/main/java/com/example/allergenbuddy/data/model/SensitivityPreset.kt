/*
 * A named group of ingredient terms, the element type of PRESETS.
 */
package com.example.allergenbuddy.data.model

data class SensitivityPreset(
    val name: String,
    val sensitivities: List<String>
)
