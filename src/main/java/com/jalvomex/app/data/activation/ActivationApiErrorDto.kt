/*
 * Activation API error body; message defaults to null when the JSON omits it.
 */
package com.jalvomex.app.data.activation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivationApiErrorDto(
    val message: String? = null,
)
