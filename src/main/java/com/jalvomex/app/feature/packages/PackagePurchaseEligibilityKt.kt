/*
 * Compose helpers around the evaluator: a remembered eligibility that recomputes itself once the
 * blocking activation expires, a date formatter for that expiry, and a gate that combines
 * eligibility with variant and key availability.
 */
@file:JvmName("PackagePurchaseEligibilityKt")

package com.jalvomex.app.feature.packages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import com.jalvomex.app.data.model.ActivationResult
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay

@Composable
internal fun rememberPackagePurchaseEligibility(
    packageId: String,
    activations: List<ActivationResult>
): PackagePurchaseEligibility {
    // The clock resets when packageId or activations change, and writing it later is what makes
    // the eligibility below re-evaluate.
    val now = remember(packageId, activations) { mutableStateOf(Instant.now()) }
    val eligibility = remember(packageId, activations, now.value) {
        PackagePurchaseEligibilityEvaluator.evaluate(packageId, activations, now.value)
    }
    val activeUntil = eligibility.activeUntil

    // Re-evaluate shortly after the active package expires.
    LaunchedEffect(packageId, activations, activeUntil) {
        val expiresAt = activeUntil ?: return@LaunchedEffect
        val waitMillis = Duration.between(Instant.now(), expiresAt).toMillis().coerceAtLeast(0L)
        // The extra second keeps the new now past expiresAt, since evaluate blocks only on
        // expiries strictly after now.
        delay(waitMillis + 1_000L)
        now.value = Instant.now()
    }

    return eligibility
}

internal fun formatPackageExpiry(
    value: Instant,
    zoneId: ZoneId = ZoneId.systemDefault()
): String {
    val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy").withZone(zoneId)
    return formatter.format(value)
}

internal fun commercialRequestEnabled(
    eligibility: PackagePurchaseEligibility,
    selectedVariantAvailable: Boolean,
    requestKeyAvailable: Boolean
): Boolean = eligibility.canRequest && selectedVariantAvailable && requestKeyAvailable
