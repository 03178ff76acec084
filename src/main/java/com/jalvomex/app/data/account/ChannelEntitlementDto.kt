/*
 * Holds one channel's access result, with optional package, activation and expiry details plus the
 * device status and device restriction.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelEntitlementDto(
    val channelId: String,
    val allowed: Boolean,
    val accessType: String,
    val reason: String,
    val packageId: String?,
    val activationId: String?,
    val expiresAt: String?,
    val deviceStatus: String,
    val deviceRestricted: Boolean
)
