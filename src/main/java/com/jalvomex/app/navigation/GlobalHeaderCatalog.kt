package com.jalvomex.app.navigation

import com.jalvomex.app.data.model.Banner

/**
 * Banners default to empty, so a catalog may hold none.
 */
private data class GlobalHeaderCatalog(
    val banners: List<Banner> = emptyList(),
)
