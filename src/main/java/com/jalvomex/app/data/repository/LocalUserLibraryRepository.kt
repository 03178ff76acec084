/*
 * Keeps the user's favorite and recently viewed channel IDs in the app database by delegating to a
 * favorite DAO and a recent-channel DAO. Reads come back as Flows straight from the DAOs, and
 * writes stamp each entity with the injected clock.
 */
package com.jalvomex.app.data.repository

import com.jalvomex.app.data.local.LatinGoDatabase
import com.jalvomex.app.data.local.dao.FavoriteDao
import com.jalvomex.app.data.local.dao.RecentChannelDao
import com.jalvomex.app.data.local.entity.FavoriteEntity
import com.jalvomex.app.data.local.entity.RecentChannelEntity
import kotlinx.coroutines.flow.Flow

/** Local implementation backed by the favorite and recent-channel DAOs of the app database. */
class LocalUserLibraryRepository(
    private val favoriteDao: FavoriteDao,
    private val recentChannelDao: RecentChannelDao,
    private val now: () -> Long = System::currentTimeMillis,
    private val storedRecentLimit: Int = UserLibraryRepository.STORED_RECENT_LIMIT,
) : UserLibraryRepository {

    /**
     * Builds from the database with the default clock and the stored recent limit of 20.
     */
    constructor(database: LatinGoDatabase) : this(
        favoriteDao = database.favoriteDao(),
        recentChannelDao = database.recentChannelDao(),
    )

    override fun observeFavoriteChannelIds(): Flow<List<String>> =
        favoriteDao.observeChannelIds()

    override fun observeIsFavorite(channelId: String): Flow<Boolean> =
        favoriteDao.observeIsFavorite(channelId)

    override suspend fun addFavorite(channelId: String) {
        favoriteDao.insert(FavoriteEntity(channelId = channelId, createdAt = now()))
    }

    override suspend fun removeFavorite(channelId: String) =
        favoriteDao.delete(channelId)

    /**
     * Reads the current state first and then takes the opposite action, so each toggle makes two
     * DAO calls.
     */
    override suspend fun toggleFavorite(channelId: String) {
        if (favoriteDao.isFavorite(channelId)) removeFavorite(channelId) else addFavorite(channelId)
    }

    /**
     * Any limit below 1, such as 0 or -3, is raised to 1.
     */
    override fun observeRecentChannelIds(limit: Int): Flow<List<String>> =
        recentChannelDao.observeChannelIds(limit.coerceAtLeast(1))

    /**
     * Passes storedRecentLimit so the DAO can trim history after the upsert; with defaults that
     * cap is 20.
     */
    override suspend fun markViewed(channelId: String) =
        recentChannelDao.upsertAndTrim(
            RecentChannelEntity(channelId = channelId, lastViewedAt = now()),
            storedRecentLimit,
        )
}
