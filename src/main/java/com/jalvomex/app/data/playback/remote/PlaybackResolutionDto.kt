/*
 * Session grant from the playback endpoint: identifiers, a token, timestamps kept as raw strings,
 * access details and the stream source, all required.
 */
package com.jalvomex.app.data.playback.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackResolutionDto(
    val channelId: String,
    val playbackSessionId: String,
    val playbackToken: String,
    val issuedAt: String,
    val expiresAt: String,
    val renewAfter: String,
    val protectionLevel: String,
    val accessType: String,
    val source: PlaybackStreamDto,
)
