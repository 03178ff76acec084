/*
 * Account operations as Result-returning suspend calls, plus a StateFlow that holds the latest
 * AccountSnapshot.
 */
package com.jalvomex.app.data.account

import kotlinx.coroutines.flow.StateFlow

interface AccountRepository {
    val snapshot: StateFlow<AccountSnapshot>
    suspend fun refresh(): Result<Unit>
    suspend fun requestPackage(variantId: String, requestId: String): Result<UserPackageRequest>
    suspend fun saveProfile(input: ProfileInput): Result<Unit>
    suspend fun refreshEntitlements(): Result<Unit>
}
