/*
 * Suspending extension that returns the repository's banners directly from loadBanners.
 */
package com.jalvomex.app.data.remote

import com.jalvomex.app.data.model.Banner

internal suspend fun RemoteCatalogRepository.fetchBanners(): List<Banner> = loadBanners()
