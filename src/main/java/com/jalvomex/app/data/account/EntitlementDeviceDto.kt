package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

/** A device entry of an entitlement. */
@JsonClass(generateAdapter = true)
data class EntitlementDeviceDto(
    val id: String,
    val status: String,
    val archived: Boolean,
    val restricted: Boolean
)
