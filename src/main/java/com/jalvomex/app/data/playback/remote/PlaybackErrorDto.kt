/*
 * JSON error body with an optional code and reason, both defaulting to null.
 */
package com.jalvomex.app.data.playback.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackErrorDto(
    val code: String? = null,
    val reason: String? = null,
)
