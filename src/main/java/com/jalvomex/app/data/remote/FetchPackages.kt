/*
 * Loads the detail for every package summary concurrently in the caller's scope.
 */
package com.jalvomex.app.data.remote

import com.jalvomex.app.data.remote.dto.PackageDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * awaitAll returns results in the same order as the summaries.
 */
internal suspend fun CoroutineScope.fetchPackages(
    repository: RemoteCatalogRepository,
    summaries: List<PackageDto>,
) = summaries
    .map { summary -> async { repository.loadPackageDetail(summary) } }
    .awaitAll()
