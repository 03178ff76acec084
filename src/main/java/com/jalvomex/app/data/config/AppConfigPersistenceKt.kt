/*
 * Declares the one DataStore preferences file that holds the stored remote app config.
 */
@file:JvmName("AppConfigPersistenceKt")

package com.jalvomex.app.data.config

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.appConfigDataStore by preferencesDataStore(name = "remote_app_config")
