/*
 * Keeps activation state in a Preferences DataStore: a JSON list of activations, an installation
 * id, a recovery proof, and older per-field keys holding one activation. Reads go through
 * savedActivations, which decodes the JSON list or falls back to the per-field keys;
 * savedActivation is the first entry of that list. saveActivation puts the new activation first
 * and also rewrites the per-field keys, so both layouts show the latest activation.
 */
package com.jalvomex.app.data.activation

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.jalvomex.app.data.model.ActivationResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate yields a single DataStore per process for this file name, since two active
 * instances on one file are not allowed.
 */
private val Context.activationDataStore: DataStore<Preferences> by preferencesDataStore(name = "activation_state")

class ActivationLocalStore(
    private val dataStore: DataStore<Preferences>,
    moshi: Moshi = Moshi.Builder().build(),
) : ActivationLocalDataSource {
    private val activationListAdapter: JsonAdapter<List<ActivationResult>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ActivationResult::class.java))

    // Uses the application context so the store does not keep an Activity or other short-lived
    // context alive.
    constructor(context: Context) : this(context.applicationContext.activationDataStore)

    // Without stored JSON, fall back to the single activation kept in the older per-field keys.
    override val savedActivations: Flow<List<ActivationResult>> =
        dataStore.data.map { preferences ->
            preferences[Keys.ACTIVATIONS_JSON]?.let { json ->
                runCatching { activationListAdapter.fromJson(json) }.getOrNull().orEmpty()
            } ?: listOfNotNull(preferences.legacyActivation())
        }

    // After saveActivation this is the activation just saved, since saveActivation places it
    // first.
    override val savedActivation: Flow<ActivationResult?> =
        savedActivations.map { activations -> activations.firstOrNull() }

    // The random id is only a candidate: inside the edit transaction an already stored id wins,
    // and the candidate is written only when none exists, so later calls get the stored value.
    override suspend fun getOrCreateInstallationId(): String {
        var installationId = UUID.randomUUID().toString()
        dataStore.edit { preferences ->
            installationId = preferences[Keys.INSTALLATION_ID] ?: installationId
            if (preferences[Keys.INSTALLATION_ID] == null) {
                preferences[Keys.INSTALLATION_ID] = installationId
            }
        }
        return installationId
    }

    override suspend fun recoveryProof(): String? =
        dataStore.data.first()[Keys.RECOVERY_PROOF]

    override suspend fun saveRecoveryProof(proof: String) {
        dataStore.edit { preferences ->
            preferences[Keys.RECOVERY_PROOF] = proof
        }
    }

    override suspend fun saveActivation(activation: ActivationResult) {
        // Drops any saved entry with the same activationId and puts the new one first, so saving
        // again replaces the entry instead of duplicating it.
        val mergedActivations = listOf(activation) +
            savedActivations.first().filterNot { saved -> saved.activationId == activation.activationId }
        dataStore.edit { preferences ->
            preferences[Keys.ACTIVATIONS_JSON] = activationListAdapter.toJson(mergedActivations)
            // Mirrors the activation into the per-field keys that legacyActivation reads.
            preferences[Keys.ACTIVATION_ID] = activation.activationId
            preferences[Keys.PACKAGE_ID] = activation.packageId
            preferences[Keys.PACKAGE_NAME] = activation.packageName
            activation.variantName?.let {
                preferences[Keys.VARIANT_NAME] = it
            } ?: preferences.remove(Keys.VARIANT_NAME)
            preferences[Keys.ACTIVATED_AT] = activation.activatedAt
            preferences[Keys.EXPIRES_AT] = activation.expiresAt
            preferences[Keys.DURATION_DAYS] = activation.durationDays
        }
    }

    // Replaces the whole JSON list as given and leaves the per-field keys unchanged.
    override suspend fun saveActivations(activations: List<ActivationResult>) {
        dataStore.edit { preferences ->
            preferences[Keys.ACTIVATIONS_JSON] = activationListAdapter.toJson(activations)
        }
    }

    // Returns null if any required field is missing; for example, with durationDays absent there
    // is no activation even when every other key exists. Only variantName may be missing.
    private fun Preferences.legacyActivation(): ActivationResult? {
        val activationId = this[Keys.ACTIVATION_ID] ?: return null
        val packageId = this[Keys.PACKAGE_ID] ?: return null
        val packageName = this[Keys.PACKAGE_NAME] ?: return null
        val activatedAt = this[Keys.ACTIVATED_AT] ?: return null
        val expiresAt = this[Keys.EXPIRES_AT] ?: return null
        val durationDays = this[Keys.DURATION_DAYS] ?: return null
        return ActivationResult(
            activationId = activationId,
            packageId = packageId,
            packageName = packageName,
            variantName = this[Keys.VARIANT_NAME],
            activatedAt = activatedAt,
            expiresAt = expiresAt,
            durationDays = durationDays,
        )
    }

    // These names are what is stored on disk; renaming one makes existing values unreadable under
    // the new key.
    private object Keys {
        val INSTALLATION_ID = stringPreferencesKey("installation_id")
        val RECOVERY_PROOF = stringPreferencesKey("installation_recovery_proof_v1")
        val ACTIVATIONS_JSON = stringPreferencesKey("activations_json_v2")
        val ACTIVATION_ID = stringPreferencesKey("activation_id")
        val PACKAGE_ID = stringPreferencesKey("activation_package_id")
        val PACKAGE_NAME = stringPreferencesKey("activation_package_name")
        val VARIANT_NAME = stringPreferencesKey("activation_variant_name")
        val ACTIVATED_AT = stringPreferencesKey("activation_activated_at")
        val EXPIRES_AT = stringPreferencesKey("activation_expires_at")
        val DURATION_DAYS = intPreferencesKey("activation_duration_days")
    }
}
