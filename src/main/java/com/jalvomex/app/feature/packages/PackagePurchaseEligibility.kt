/*
 * Holds whether a package can be requested, and otherwise why and until when.
 */
package com.jalvomex.app.feature.packages

import java.time.Instant

internal data class PackagePurchaseEligibility(
    val canRequest: Boolean,
    val activeUntil: Instant? = null,
    val reason: PackageRequestBlockReason? = null
)
