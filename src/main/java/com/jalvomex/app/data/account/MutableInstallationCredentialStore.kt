/*
 * Adds suspending calls to save a token string or clear it, on top of InstallationCredentialStore.
 */
package com.jalvomex.app.data.account

interface MutableInstallationCredentialStore : InstallationCredentialStore {
    suspend fun saveToken(token: String)
    suspend fun clearToken()
}
