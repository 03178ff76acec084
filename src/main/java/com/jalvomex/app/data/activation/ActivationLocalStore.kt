package com.jalvomex.app.data.activation

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The preferencesDataStore delegate keeps a single DataStore per process for "activation_state".
 */
private val Context.activationDataStore: DataStore<Preferences> by preferencesDataStore(name = "activation_state")
