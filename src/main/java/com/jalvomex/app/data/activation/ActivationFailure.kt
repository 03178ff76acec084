/*
 * Reasons a redeem attempt fails, carried by ActivationOutcome.Failure.
 */
package com.jalvomex.app.data.activation

enum class ActivationFailure {
    INVALID,
    USED,
    REVOKED,
    EXPIRED,
    RATE_LIMITED,
    NETWORK,
    CONFLICT,
    DEVICE_LIMIT,
    UNKNOWN,
}
