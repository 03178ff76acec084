package com.jalvomex.app.navigation

import androidx.navigation.NavHostController
import com.jalvomex.app.data.repository.CatalogRepository

/**
 * Looks up the package whose id or slug matches [target] and opens its detail screen.
 * Fetch errors are ignored, and nothing happens when no package matches.
 */
internal suspend fun navigateToBannerTarget(
    repository: CatalogRepository,
    target: String,
    navController: NavHostController
) {
    // A failed fetch yields null, the same as no match. The first package matching by id or slug
    // wins.
    val match = runCatching {
        repository.getPackages().firstOrNull { it.id == target || it.slug == target }
    }.getOrNull()
    if (match != null) {
        navController.navigate(AppRoute.packageDetail(match.id)) {
            // Avoids pushing a second copy when this destination is already on top.
            launchSingleTop = true
        }
    }
}
