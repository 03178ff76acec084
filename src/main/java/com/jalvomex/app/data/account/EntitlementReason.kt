/*
 * Declares eleven constants, whose declaration order fixes each constant's ordinal.
 */
package com.jalvomex.app.data.account

enum class EntitlementReason {
    FREE_ACCESS,
    ACTIVE_ENTITLEMENT,
    NO_PROFILE,
    NO_ACTIVE_ENTITLEMENT,
    CHANNEL_NOT_IN_PACKAGE,
    ACTIVATION_EXPIRED,
    DEVICE_BLOCKED,
    DEVICE_REVOKED,
    DEVICE_ARCHIVED,
    CHANNEL_INACTIVE,
    UNKNOWN,
}
