package com.jalvomex.app.navigation

import com.jalvomex.app.data.repository.CatalogRepository

private suspend fun refreshCatalogGlobally(repository: CatalogRepository) {
    // The forced refresh isn't wrapped, so any exception reaches the caller.
    repository.refresh(force = true)
}
