/*
 * Derives a user's state for one package, where ACTIVE outranks PENDING and anything else is
 * AVAILABLE; JvmName fixes the Java class name.
 */
@file:JvmName("PackageAccountStateKt")

package com.jalvomex.app.feature.packages

import com.jalvomex.app.data.account.PackageRequestStatus
import com.jalvomex.app.data.account.UserPackageRequest
import com.jalvomex.app.data.model.ActivationResult
import java.time.Instant

fun packageAccountState(
    packageId: String,
    activations: List<ActivationResult>,
    requests: List<UserPackageRequest>,
    now: Instant = Instant.now(),
): PackageAccountState =
    when {
        // Needs status "ACTIVE" and an expiry strictly after now; an unparsable expiresAt counts
        // as false instead of throwing.
        activations.any { it.packageId == packageId && it.status == "ACTIVE" && runCatching { Instant.parse(it.expiresAt).isAfter(now) }.getOrDefault(false) } -> PackageAccountState.ACTIVE
        requests.any { it.packageId == packageId && it.status == PackageRequestStatus.PENDING } -> PackageAccountState.PENDING
        else -> PackageAccountState.AVAILABLE
    }
