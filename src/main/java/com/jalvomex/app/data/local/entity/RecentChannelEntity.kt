package com.jalvomex.app.data.local.entity

/**
 * Data class, so two entries with equal channelId and lastViewedAt compare equal.
 */
data class RecentChannelEntity(
    val channelId: String,
    val lastViewedAt: Long,
)
