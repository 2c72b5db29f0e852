package com.example.allergenbuddy.data

import com.example.allergenbuddy.data.api.OpenFoodFactsApi
import com.example.allergenbuddy.data.model.OpenFoodFactsResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Used for retrieving products from the OpenFoodFactsApi
 */
class ProductRepository {
    /**
     * Instance of the api for performing the http request, on the server that the system property
     * allergenbuddy.openfoodfacts.url names, or the public one
     */
    private val api = Retrofit.Builder()
        .baseUrl(System.getProperty("allergenbuddy.openfoodfacts.url", "https://world.openfoodfacts.org/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(OpenFoodFactsApi::class.java)

    /**
     * Returns the response with the information about the product scanned, or null if the request fails
     * @param barcode barcode that represents the product
     */
    suspend fun getProduct(barcode: String): OpenFoodFactsResponse? {
        // Any failure, including network errors, HTTP errors and unparsable JSON, is turned into
        // null, so callers cannot tell a missing product from a failed request.
        return try {
            api.getProduct(barcode)
        }
        catch (e:Exception) {
            // Only logged, the exception is not rethrown.
            e.printStackTrace()
            null
        }
    }
}
