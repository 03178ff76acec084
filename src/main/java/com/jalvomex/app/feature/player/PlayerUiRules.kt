/*
 * Keeps the player's friendly error text and decides when a requested channel must be loaded.
 */
package com.jalvomex.app.feature.player

internal const val FRIENDLY_PLAYBACK_ERROR = "No se pudo reproducir esta señal. Inténtalo de nuevo."

/**
 * Example: the same id with a resolved source returns false, so nothing reloads; a new id or a
 * missing source returns true.
 */
internal fun shouldLoadSharedChannel(
    currentChannelId: String?,
    requestedChannelId: String,
    hasResolvedSource: Boolean,
): Boolean = currentChannelId != requestedChannelId || !hasResolvedSource
