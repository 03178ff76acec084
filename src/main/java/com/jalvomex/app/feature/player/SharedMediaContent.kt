/*
 * Two mutually exclusive media modes: a banner or the player.
 */
package com.jalvomex.app.feature.player

internal enum class SharedMediaContent {
    BANNER,
    PLAYER,
}
