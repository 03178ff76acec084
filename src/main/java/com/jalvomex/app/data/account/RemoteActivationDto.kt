/*
 * Maps one JSON activation record, with the JSON name package read into packageItem; every
 * property is required and non-null, and timestamps stay strings.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteActivationDto(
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
