/*
 * Lists every reason a channel access decision can carry, for both granted and refused outcomes.
 */
package com.jalvomex.app.core.access

enum class ChannelAccessReason {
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
    UNKNOWN
}
