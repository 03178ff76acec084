/*
 * Supplies the stored installation token, or null when none is stored.
 */
package com.jalvomex.app.data.account

interface InstallationCredentialStore {
    suspend fun token(): String?
}
