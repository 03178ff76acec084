package com.jalvomex.app.data.activation

import com.jalvomex.app.data.model.ActivationResult
import kotlinx.coroutines.flow.Flow

interface ActivationLocalDataSource {
    fun getSavedActivation(): Flow<ActivationResult?>
    fun getSavedActivations(): Flow<List<ActivationResult>>
    /**
     * Should return the same id on every call once one has been stored.
     */
    suspend fun getOrCreateInstallationId(): String
    suspend fun recoveryProof(): String
    suspend fun saveActivations(activations: List<ActivationResult>)
    suspend fun saveActivation(activation: ActivationResult)
    suspend fun saveRecoveryProof(proof: String)
}
