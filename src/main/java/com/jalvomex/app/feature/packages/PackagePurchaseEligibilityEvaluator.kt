/*
 * Decides whether a package can be requested by finding the latest future expiry among its active
 * activations, where any such expiry blocks the request with ALREADY_ACTIVE.
 */
package com.jalvomex.app.feature.packages

import com.jalvomex.app.data.model.ActivationResult
import java.time.Instant

internal object PackagePurchaseEligibilityEvaluator {
    fun evaluate(
        packageId: String,
        activations: List<ActivationResult>,
        now: Instant = Instant.now()
    ): PackagePurchaseEligibility {
        // An expiresAt that fails to parse is skipped rather than failing, and an expiry equal to
        // now is not after it, so it does not block.
        val activeUntil = activations.asSequence()
            .filter { it.packageId == packageId && it.status.equals("ACTIVE", ignoreCase = true) }
            .mapNotNull { activation -> runCatching { Instant.parse(activation.expiresAt) }.getOrNull() }
            .filter { expiresAt -> expiresAt.isAfter(now) }
            .maxOrNull()

        return if (activeUntil == null) {
            PackagePurchaseEligibility(canRequest = true)
        } else {
            PackagePurchaseEligibility(
                canRequest = false,
                activeUntil = activeUntil,
                reason = PackageRequestBlockReason.ALREADY_ACTIVE
            )
        }
    }
}
