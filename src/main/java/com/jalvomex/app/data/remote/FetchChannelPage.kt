package com.jalvomex.app.data.remote

/**
 * Page size is fixed at 100, and requestedPlatform is sent with every page request.
 */
internal suspend fun RemoteCatalogRepository.fetchChannelPage(page: Int) = api
    .getChannels(page, 100, requestedPlatform)
    .data
