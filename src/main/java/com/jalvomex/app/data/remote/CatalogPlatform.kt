/*
 * Normalizes catalog platform strings and decides whether an item's platform suits a requested
 * one.
 */
package com.jalvomex.app.data.remote

private val SUPPORTED_CATALOG_PLATFORMS = setOf("MOBILE", "TV", "BOTH")

fun normalizedCatalogPlatform(value: String?): String? =
    value
        ?.trim()
        ?.uppercase()
        ?.takeIf { platform -> platform in SUPPORTED_CATALOG_PLATFORMS }

fun isCatalogPlatformCompatible(itemPlatform: String?, requestedPlatform: String?): Boolean {
    val requested = normalizedCatalogPlatform(requestedPlatform) ?: return true
    // Example: item " both " matches requested "tv", while a null item never matches.
    val item = itemPlatform?.trim()?.uppercase() ?: return false
    return item == "BOTH" || item == requested
}
