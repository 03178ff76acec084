/*
 * Records whether one channel is allowed, with its reason and access type, while package,
 * activation and expiry may be null.
 */
package com.jalvomex.app.data.account

import com.jalvomex.app.data.model.AccessType

data class ChannelEntitlement(
    val channelId: String,
    val allowed: Boolean,
    val accessType: AccessType,
    val reason: EntitlementReason,
    val packageId: String?,
    val activationId: String?,
    val expiresAt: String?,
    val deviceStatus: DeviceStatus,
    val deviceRestricted: Boolean,
)
