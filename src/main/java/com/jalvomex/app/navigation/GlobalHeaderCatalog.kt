/*
 * Holds the banners for a global header, with an empty list when none are given.
 */
package com.jalvomex.app.navigation

import com.jalvomex.app.data.model.Banner

internal data class GlobalHeaderCatalog(
    val banners: List<Banner> = emptyList(),
)
