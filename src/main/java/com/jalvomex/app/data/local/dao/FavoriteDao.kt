/*
 * Room DAO over the favorites table, keyed by channelId. Its flows emit again whenever the table
 * changes, while its suspend methods read or write once.
 */
package com.jalvomex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalvomex.app.data.local.entity.FavoriteEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteDao {
    /**
     * Newest favorite first.
     */
    @Query("SELECT channelId FROM favorites ORDER BY createdAt DESC")
    fun observeChannelIds(): Flow<List<String>>

    /**
     * Emits true or false for one channel and emits a fresh value after any insert or delete.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE channelId = :channelId)")
    fun observeIsFavorite(channelId: String): Flow<Boolean>

    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE channelId = :channelId)")
    suspend fun isFavorite(channelId: String): Boolean

    /**
     * A channel is stored once; adding it again keeps the first row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entity: FavoriteEntity)

    /**
     * Deleting a channelId that is not stored changes nothing.
     */
    @Query("DELETE FROM favorites WHERE channelId = :channelId")
    suspend fun delete(channelId: String)
}
