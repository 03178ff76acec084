/*
 * Describes one device as a JSON-mapped record, where the nullable fields may be null or absent
 * and the rest are required.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceDto(
    val id: String,
    val deviceName: String,
    val manufacturer: String?,
    val model: String?,
    val platform: String,
    val deviceType: String,
    val osVersion: String?,
    val appVersion: String?,
    val status: String,
    val firstSeenAt: String,
    val lastSeenAt: String,
    val isCurrent: Boolean,
)
