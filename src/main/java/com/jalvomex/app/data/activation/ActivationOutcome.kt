/*
 * Result of redeem: the activation on success, or a failure reason.
 */
package com.jalvomex.app.data.activation

import com.jalvomex.app.data.model.ActivationResult

sealed interface ActivationOutcome {
    data class Success(val activation: ActivationResult) : ActivationOutcome
    data class Failure(val reason: ActivationFailure) : ActivationOutcome
}
