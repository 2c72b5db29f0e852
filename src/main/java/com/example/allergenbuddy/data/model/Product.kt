/*
 * Gson maps these fields from the product JSON keys. Every field is nullable because a key missing
 * from the reply leaves its field null.
 */
package com.example.allergenbuddy.data.model

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("product_name") val productName: String?,
    @SerializedName("ingredients_text") val ingredientsText: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("allergens") val allergens: String?,
    @SerializedName("brands") val brands: String?
)
