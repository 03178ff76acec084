/*
 * Room row for the favorites table, one row per channelId.
 */
package com.jalvomex.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorites")
data class FavoriteEntity(
    @PrimaryKey val channelId: String,
    val createdAt: Long,
)
