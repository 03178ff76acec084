package com.jalvomex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.jalvomex.app.data.local.entity.RecentChannelEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentChannelDao {
    /**
     * Most recently viewed first.
     */
    @Query("SELECT channelId FROM recent_channels ORDER BY lastViewedAt DESC LIMIT :limit")
    fun observeChannelIds(limit: Int): Flow<List<String>>

    @Upsert
    suspend fun upsert(entity: RecentChannelEntity)

    /**
     * Deletes every row beyond the newest [limit].
     */
    @Query(
        "DELETE FROM recent_channels WHERE channelId NOT IN " +
            "(SELECT channelId FROM recent_channels ORDER BY lastViewedAt DESC LIMIT :limit)"
    )
    suspend fun trim(limit: Int)

    /**
     * Records a view and trims the history in one transaction.
     */
    @Transaction
    suspend fun upsertAndTrim(entity: RecentChannelEntity, limit: Int) {
        upsert(entity)
        trim(limit)
    }
}
