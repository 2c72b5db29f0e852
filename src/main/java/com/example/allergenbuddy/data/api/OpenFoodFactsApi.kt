package com.example.allergenbuddy.data.api

import com.example.allergenbuddy.data.model.OpenFoodFactsResponse
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Interface used by the retrofit api to create the http request
 */
interface OpenFoodFactsApi {
    /**
     * makes the api call and returns the result in Json format that will be read by the serializer
     * @param barcode barcode that represents the product
     */
    @GET("api/v0/product/{barcode}.json")
    suspend fun getProduct(
        @Path("barcode") barcode: String
    ): OpenFoodFactsResponse
}
