/*
 * Activation record read and written through Moshi; variantName may be null, and status and source
 * take ACTIVE and CODE when missing from the JSON.
 */
package com.jalvomex.app.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivationResult(
    val activationId: String,
    val packageId: String,
    val packageName: String,
    val variantName: String?,
    val activatedAt: String,
    val expiresAt: String,
    val durationDays: Int,
    val status: String = "ACTIVE",
    val source: String = "CODE",
)
