/*
 * Gson target for a product lookup reply: an optional product plus numeric and text status.
 */
package com.example.allergenbuddy.data.model

import com.google.gson.annotations.SerializedName

data class OpenFoodFactsResponse(
    @SerializedName("product") val product: Product?,
    @SerializedName("status") val status: Int,
    @SerializedName("status_verbose") val statusVerbose: String
)
