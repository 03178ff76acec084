/*
 * Room row for the recent_channels table; the channelId key keeps one row per channel.
 */
package com.jalvomex.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recent_channels")
data class RecentChannelEntity(
    @PrimaryKey val channelId: String,
    val lastViewedAt: Long,
)
