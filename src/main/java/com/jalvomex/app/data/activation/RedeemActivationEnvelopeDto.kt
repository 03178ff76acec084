/*
 * Response body whose payload sits under a required data key.
 */
package com.jalvomex.app.data.activation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RedeemActivationEnvelopeDto(
    val data: RedeemActivationResponseDto,
)
