package com.jalvomex.app.data.local.entity

/**
 * Data class, so two favorites with equal channelId and createdAt compare equal.
 */
data class FavoriteEntity(
    val channelId: String,
    val createdAt: Long,
)
