/*
 * Envelope whose data field carries the session grant returned by both endpoints.
 */
package com.jalvomex.app.data.playback.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackResponseDto(
    val data: PlaybackResolutionDto,
)
