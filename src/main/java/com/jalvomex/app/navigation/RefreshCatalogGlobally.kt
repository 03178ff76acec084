/*
 * Requests a forced catalog refresh; any thrown exception reaches the caller.
 */
package com.jalvomex.app.navigation

import com.jalvomex.app.data.repository.CatalogRepository

internal suspend fun refreshPackages(repository: CatalogRepository) {
    repository.refresh(force = true)
}
