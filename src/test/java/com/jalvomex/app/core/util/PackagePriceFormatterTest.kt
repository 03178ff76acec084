/*
 * Tests the price helpers: formatting one variant's price and duration, summarizing a package's
 * active variants, and ordering and picking variants. Each case builds a variant with the local
 * factory, whose defaults leave only the price to set.
 */
package com.jalvomex.app.core.util

import com.jalvomex.app.data.model.PackageVariant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PackagePriceFormatterTest {
    /**
     * The default currency is lowercase "usd", and the outputs show it uppercased.
     */
    private fun variant(id: String, price: String, currency: String = "usd", sortOrder: Int = 0, isActive: Boolean = true) =
        PackageVariant(id = id, packageId = "pk", durationDays = 30, deviceLimit = 1, currency = currency, price = price,
            isActive = isActive, sortOrder = sortOrder)

    @Test
    fun pricesShowWholeAmountsBareAndOthersWithTwoDecimals() {
        // A whole amount drops its decimals: "100.00" shows as "100 USD".
        assertEquals("100 USD", formatVariantPrice(variant("a", "100.00")))
        // Other amounts keep two decimals, so "12.5" shows as "12.50" and "12.345" rounds to
        // "12.35".
        assertEquals("12.50 USD", formatVariantPrice(variant("a", "12.5")))
        assertEquals("12.35 USD", formatVariantPrice(variant("a", "12.345")))
        // A zero price shows as GRATIS instead of an amount.
        assertEquals("GRATIS", formatVariantPrice(variant("a", "0.00")))
        // A price that is not a number gets the unavailable text.
        assertEquals("Precio no disponible", formatVariantPrice(variant("a", "caro")))
        assertEquals("1 día", formatDurationDays(1))
    }

    @Test
    fun theSummaryNamesTheCheapestActiveVariant() {
        // An inactive variant is ignored even when it is cheaper. A single active variant is shown
        // with its price and duration.
        assertEquals("9.99 USD · 30 días", formatPackagePriceSummary(listOf(variant("a", "9.99"), variant("b", "1", isActive = false))))
        // Among several active variants, the cheapest is shown after "Desde".
        assertEquals("Desde 4.99 USD", formatPackagePriceSummary(listOf(variant("a", "9.99"), variant("b", "4.99", sortOrder = 1))))
        // Mixed currencies cannot be compared, so the summary only invites the user to view the
        // options.
        assertEquals("Ver opciones", formatPackagePriceSummary(listOf(variant("a", "9.99"), variant("b", "4.99", currency = "EUR"))))
        assertEquals("Desde GRATIS", formatPackagePriceSummary(listOf(variant("a", "9.99"), variant("b", "0"))))
        // With no active variant there is no summary.
        assertNull(formatPackagePriceSummary(listOf(variant("a", "1", isActive = false))))
    }

    @Test
    fun aStaleSelectionFallsBackOnlyToASingleVariant() {
        // The input is out of order, and sortOrder puts "a" before "b".
        val two = listOf(variant("b", "2", sortOrder = 2), variant("a", "1", sortOrder = 1))
        assertEquals(listOf("a", "b"), orderedActiveVariants(two).map { it.id })
        assertEquals("b", selectedVariantId(two, "b"))
        // A stale id among two variants gives no selection.
        assertNull(selectedVariantId(two, "gone"))
        // A stale id with a single variant falls back to that variant.
        assertEquals("a", selectedVariantId(listOf(variant("a", "1")), "gone"))
    }
}
