/*
 * Immutable account state: profile, requests, devices, entitlements keyed by string, a loading
 * flag, and an overall error plus one per section. The defaults give an empty, idle state.
 */
package com.jalvomex.app.data.account

data class AccountSnapshot(
    val profile: AppUserProfile? = null,
    val requests: List<UserPackageRequest> = emptyList(),
    val devices: List<AppDevice> = emptyList(),
    val entitlements: Map<String, ChannelEntitlement> = emptyMap(),
    val loading: Boolean = false,
    val error: String? = null,
    val profileError: String? = null,
    val requestsError: String? = null,
    val activationsError: String? = null,
    val devicesError: String? = null,
    val entitlementsError: String? = null,
)
