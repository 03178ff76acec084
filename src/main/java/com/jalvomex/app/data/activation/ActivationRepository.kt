/*
 * App-facing activation API: observe saved activations, read the installation id, and redeem a
 * code under a caller-given request id.
 */
package com.jalvomex.app.data.activation

import com.jalvomex.app.data.model.ActivationResult
import kotlinx.coroutines.flow.Flow

interface ActivationRepository {
    val savedActivation: Flow<ActivationResult?>
    val savedActivations: Flow<List<ActivationResult>>

    suspend fun getInstallationId(): String
    suspend fun redeem(code: String, requestId: String): ActivationOutcome
}
