/*
 * Fetches a package's detail for the requested platform and keeps only the channels visible there.
 * It publishes any failure and returns the summary's domain form instead.
 */
package com.jalvomex.app.data.remote

import com.jalvomex.app.data.remote.dto.PackageDto

import com.jalvomex.app.data.model.Package

// Falls back to the summary when the detail request fails or is incompatible.
internal suspend fun RemoteCatalogRepository.loadPackageDetail(summary: PackageDto): Package =
    runCatching {
        val detail = api.getPackage(summary.slug, requestedPlatform).data
        // require throws inside runCatching, so an incompatible package takes the same fallback as
        // a failed request.
        require(isCatalogPlatformCompatible(detail.platformVisibility, requestedPlatform)) {
            "Package is not compatible with the requested platform."
        }
        // Incompatible channels are dropped one by one instead of rejecting the whole package.
        val compatibleChannels = detail.channels.filter { channel ->
            isCatalogPlatformCompatible(channel.platformVisibility, requestedPlatform)
        }
        detail.copy(channels = compatibleChannels).toDomain()
    }.getOrElse { error ->
        publishFailure("packages/:slug", error)
        summary.toDomain()
    }
