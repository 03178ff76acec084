/*
 * Value object for one channel's playback session, holding its token, timing instants, access
 * settings, URL and headers, which default to none.
 */
package com.jalvomex.app.data.playback

import java.time.Instant

data class PlaybackSource(
    val channelId: String,
    val playbackSessionId: String,
    val playbackToken: String,
    val issuedAt: Instant,
    val expiresAt: Instant,
    val renewAfter: Instant,
    val protectionLevel: String,
    val accessType: String,
    val url: String,
    val headers: Map<String, String> = emptyMap(),
) {
    /**
     * The check is case-sensitive, so any accessType other than exactly "FREE", such as "free",
     * counts as protected.
     */
    val isProtected: Boolean get() = accessType != "FREE"
}
