/*
 * Declares the user library contract: favorites and recent channels are read as Flows and changed
 * through suspend calls.
 */
package com.jalvomex.app.data.repository

import kotlinx.coroutines.flow.Flow

/** Favorites and recently viewed channels of the user. */
interface UserLibraryRepository {
    fun observeFavoriteChannelIds(): Flow<List<String>>
    fun observeIsFavorite(channelId: String): Flow<Boolean>
    suspend fun addFavorite(channelId: String)
    suspend fun removeFavorite(channelId: String)
    suspend fun toggleFavorite(channelId: String)

    fun observeRecentChannelIds(limit: Int = HOME_RECENT_LIMIT): Flow<List<String>>
    suspend fun markViewed(channelId: String)

    /**
     * Home shows up to 6 recent channels by default, while up to 20 are kept in storage.
     */
    companion object {
        const val HOME_RECENT_LIMIT = 6
        const val STORED_RECENT_LIMIT = 20
    }
}
