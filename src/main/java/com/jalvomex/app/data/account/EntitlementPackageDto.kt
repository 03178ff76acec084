/*
 * Describes one package activation, with its package and variant, start and expiry timestamps as
 * strings, duration and status.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EntitlementPackageDto(
    val activationId: String,
    @Json(name = "package") val packageItem: NamedDto,
    val variant: NamedDto,
    val activatedAt: String,
    val startsAt: String,
    val expiresAt: String,
    val durationDays: Int,
    val status: String,
    val source: String,
)
