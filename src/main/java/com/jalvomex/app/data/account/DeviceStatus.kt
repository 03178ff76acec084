/*
 * Lists the three states a device entry can be in.
 */
package com.jalvomex.app.data.account

enum class DeviceStatus { ACTIVE, BLOCKED, REVOKED }
