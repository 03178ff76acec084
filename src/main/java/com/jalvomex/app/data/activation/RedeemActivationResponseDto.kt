/*
 * Seven required fields of one JSON object; the key "package" binds to packageInfo, because
 * package is a Kotlin keyword.
 */
package com.jalvomex.app.data.activation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RedeemActivationResponseDto(
    val activationId: String,
    @Json(name = "package") val packageInfo: RedeemPackageDto,
    val variant: RedeemVariantDto,
    val activatedAt: String,
    val expiresAt: String,
    val durationDays: Int,
    val status: String,
)
