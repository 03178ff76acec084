/*
 * Turns package variants into Spanish display text for prices and durations. Summaries and
 * selection both work on active variants sorted by sortOrder, then durationDays, then id, so they
 * agree on order. One variant shows price plus duration, while several show a lowest price only
 * when they share one currency.
 */
package com.jalvomex.app.core.util

import com.jalvomex.app.data.model.PackageVariant
import java.math.BigDecimal
import java.math.RoundingMode

fun formatVariantPrice(variant: PackageVariant): String {
    // A price that does not parse gives fallback text instead of throwing.
    val amount = variant.price.toBigDecimalOrNull() ?: return "Precio no disponible"
    // compareTo ignores scale, so "0.00" also counts as free.
    if (amount.compareTo(BigDecimal.ZERO) == 0) return "GRATIS"
    return "${formatAmount(amount)} ${variant.currency.uppercase()}"
}

fun formatDurationDays(days: Int): String =
    if (days == 1) "1 día" else "$days días"

fun formatPackagePriceSummary(variants: List<PackageVariant>): String? {
    val active = orderedActiveVariants(variants)
    if (active.isEmpty()) return null
    if (active.size == 1) {
        val variant = active.first()
        return "${formatVariantPrice(variant)} · ${formatDurationDays(variant.durationDays)}"
    }

    // Uppercasing makes "mxn" and "MXN" count as one currency.
    val currencies = active.map { it.currency.uppercase() }.toSet()
    if (currencies.size != 1) return "Ver opciones"

    // Unparsable prices are skipped, and if none parse the generic text is returned.
    val cheapest = active
        .mapNotNull { variant -> variant.price.toBigDecimalOrNull()?.let { it to variant } }
        .minByOrNull { it.first }
        ?: return "Ver opciones"

    if (cheapest.first.compareTo(BigDecimal.ZERO) == 0) return "Desde GRATIS"
    return "Desde ${formatAmount(cheapest.first)} ${cheapest.second.currency.uppercase()}"
}

fun orderedActiveVariants(variants: List<PackageVariant>): List<PackageVariant> =
    variants
        .filter(PackageVariant::isActive)
        .sortedWith(compareBy(PackageVariant::sortOrder, PackageVariant::durationDays, PackageVariant::id))

fun selectedVariantId(variants: List<PackageVariant>, currentId: String?): String? {
    val active = orderedActiveVariants(variants)
    // Keeps the current choice only while it is still active, otherwise auto-selects only when
    // exactly one active variant exists.
    if (currentId != null && active.any { it.id == currentId }) return currentId
    return active.singleOrNull()?.id
}

// Whole amounts are shown without decimals, anything else with two, rounded half up.
private fun formatAmount(amount: BigDecimal): String {
    val normalized = amount.stripTrailingZeros()
    // 150.00 strips to scale -2 and prints "150", while 12.345 has scale 3 and becomes "12.35".
    return if (normalized.scale() <= 0) normalized.toPlainString() else amount.setScale(2, RoundingMode.HALF_UP).toPlainString()
}
