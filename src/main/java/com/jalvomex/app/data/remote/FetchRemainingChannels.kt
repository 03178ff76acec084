/*
 * Fetches every channel page after the first concurrently and merges them into one list.
 */
package com.jalvomex.app.data.remote

import com.jalvomex.app.data.remote.dto.ChannelDto
import com.jalvomex.app.data.remote.dto.PaginatedResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Page 1 is already held, so a totalPages of 1 gives the empty range 2..1 and an empty list.
 */
internal suspend fun CoroutineScope.fetchRemainingChannels(
    repository: RemoteCatalogRepository,
    firstPage: PaginatedResponse<ChannelDto>,
) = (2..firstPage.meta.totalPages)
    .map { page -> async { repository.fetchChannelPage(page) } }
    .awaitAll()
    .flatten()
