package com.jalvomex.app.data.remote

import com.jalvomex.app.data.remote.RemoteCatalogRepository.Companion.CATALOG_PAGE_SIZE

/**
 * Page size is fixed at CATALOG_PAGE_SIZE, and requestedPlatform is sent with every page request.
 */
internal suspend fun RemoteCatalogRepository.fetchChannelPage(page: Int) = api
    .getChannels(page, CATALOG_PAGE_SIZE, requestedPlatform)
    .data
