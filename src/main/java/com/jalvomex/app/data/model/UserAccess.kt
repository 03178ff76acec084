/*
 * Access snapshot; omitted fields mean no package, no expiry, zero devices.
 */
package com.jalvomex.app.data.model

data class UserAccess(
    val hasAccess: Boolean,
    val packageId: String? = null,
    val expiresAt: String? = null, // Expiry date as string
    val deviceLimit: Int = 0,
    val activeDevices: Int = 0
)
