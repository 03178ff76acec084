/*
 * Pairs a playback session id with its playback token for renewal requests.
 */
package com.jalvomex.app.data.playback.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenewPlaybackSessionRequestDto(
    val playbackSessionId: String,
    val playbackToken: String,
)
