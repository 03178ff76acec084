/*
 * Holds one package request decoded by Moshi. The JSON key "package" maps to packageItem, and only
 * approvedAt and rejectedAt may be null or absent.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PackageRequestDto(
    val id: String,
    val requestId: String,
    val status: String,
    @Json(name = "package")
    val packageItem: NamedDto,
    val variant: NamedDto,
    val durationDays: Int,
    val price: String,
    val currency: String,
    val createdAt: String,
    val updatedAt: String,
    val approvedAt: String?,
    val rejectedAt: String?,
)
