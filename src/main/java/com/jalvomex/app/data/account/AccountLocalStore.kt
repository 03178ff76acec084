/*
 * Keeps the installation token in a Preferences DataStore named account_installation. token reads
 * the current value once with first, while saveToken and clearToken change it through edit.
 */
package com.jalvomex.app.data.account

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first

/**
 * Declared at top level so the delegate gives one shared DataStore for this file name.
 */
private val Context.accountDataStore: DataStore<Preferences> by preferencesDataStore(name = "account_installation")

class AccountLocalStore(private val context: Context) : MutableInstallationCredentialStore {
    // Returns null when no token has been saved or after clearToken.
    override suspend fun token(): String? = context.accountDataStore.data.first()[Keys.TOKEN]

    override suspend fun saveToken(token: String) {
        context.accountDataStore.edit { it[Keys.TOKEN] = token }
    }

    override suspend fun clearToken() {
        context.accountDataStore.edit { it.remove(Keys.TOKEN) }
    }

    private object Keys {
        val TOKEN = stringPreferencesKey("installation_token")
    }
}
