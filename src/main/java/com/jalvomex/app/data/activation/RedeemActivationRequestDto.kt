/*
 * Three required non-null strings, read from and written to one JSON object by its adapter.
 */
package com.jalvomex.app.data.activation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RedeemActivationRequestDto(
    val code: String,
    val installationId: String,
    val requestId: String,
)
