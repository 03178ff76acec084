package com.jalvomex.app.data.remote

import com.jalvomex.app.data.model.AppConfig
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Loads every catalog section concurrently; packages keep the previous snapshot's list when loading fails.
private suspend fun RemoteCatalogRepository.loadSnapshot(
    currentConfig: AppConfig,
    previous: RemoteCatalogSnapshot?
): RemoteCatalogSnapshot = coroutineScope {
    // All five loads start before any await. If one throws, coroutineScope cancels the rest and
    // rethrows.
    val countriesDeferred = async { loadCountries() }
    val categoriesDeferred = async { loadCategories() }
    val channelsDeferred = async { loadAllChannels() }
    val packagesDeferred = async {
        // With no previous snapshot, the fallback is an empty list.
        retainRemoteOnFailure(previous?.packages.orEmpty()) {
            loadPackages()
        }
    }
    val bannersDeferred = async { loadBanners(previous) }

    RemoteCatalogSnapshot(
        currentConfig = currentConfig,
        countries = countriesDeferred.await(),
        categories = categoriesDeferred.await(),
        channels = channelsDeferred.await(),
        packages = packagesDeferred.await(),
        banners = bannersDeferred.await()
    )
}
