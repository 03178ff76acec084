/*
 * Refreshes the catalog with default arguments, catching and discarding any exception or error
 * thrown.
 */
package com.jalvomex.app.navigation

import com.jalvomex.app.data.repository.CatalogRepository

private suspend fun refreshCatalogOnLifecycle(repository: CatalogRepository) {
    runCatching { repository.refresh() }
}
