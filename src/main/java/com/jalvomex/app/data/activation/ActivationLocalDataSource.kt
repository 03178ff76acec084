/*
 * Storage contract for activation state: observable saved activations, a lazily created
 * installation id, an optional recovery proof, and writes for one activation or the whole list.
 */
package com.jalvomex.app.data.activation

import com.jalvomex.app.data.model.ActivationResult
import kotlinx.coroutines.flow.Flow

interface ActivationLocalDataSource {
    val savedActivation: Flow<ActivationResult?>
    val savedActivations: Flow<List<ActivationResult>>
    suspend fun getOrCreateInstallationId(): String
    /**
     * Null until the first registration has stored one.
     */
    suspend fun recoveryProof(): String?
    suspend fun saveActivations(activations: List<ActivationResult>)
    suspend fun saveActivation(activation: ActivationResult)
    suspend fun saveRecoveryProof(proof: String)
}
