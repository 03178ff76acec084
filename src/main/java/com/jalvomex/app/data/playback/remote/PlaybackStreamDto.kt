/*
 * Holds one stream's role, URL and headers; omitted headers become an empty map.
 */
package com.jalvomex.app.data.playback.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackStreamDto(
    val role: String,
    val url: String,
    val headers: Map<String, String> = emptyMap(),
)
