/*
 * Retrofit POST to activation/redeem with an Authorization header; returning Response lets callers
 * read the HTTP status.
 */
package com.jalvomex.app.data.activation

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ActivationApiService {
    @POST("activation/redeem")
    suspend fun redeem(
        @Header("Authorization") authorization: String,
        @Body request: RedeemActivationRequestDto,
    ): Response<RedeemActivationEnvelopeDto>
}
