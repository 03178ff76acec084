/*
 * Holds one device on the account, with seen times as plain strings and manufacturer and model
 * possibly null.
 */
package com.jalvomex.app.data.account

data class AppDevice(
    val id: String,
    val deviceName: String,
    val manufacturer: String?,
    val model: String?,
    val deviceType: DeviceType,
    val status: DeviceStatus,
    val firstSeenAt: String,
    val lastSeenAt: String,
    val isCurrent: Boolean,
)
