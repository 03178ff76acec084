/*
 * Declares the Retrofit calls that open and renew a playback session for one channel; both
 * suspend, send the given Authorization header, and return the same wrapped response type.
 */
package com.jalvomex.app.data.playback.remote

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface PlaybackApiService {
    @POST("playback/channels/{channelId}/session")
    suspend fun authorize(
        @Path("channelId") channelId: String,
        @Header("Authorization") authorization: String,
    ): PlaybackResponseDto

    @POST("playback/channels/{channelId}/session/renew")
    suspend fun renew(
        @Path("channelId") channelId: String,
        @Header("Authorization") authorization: String,
        @Body request: RenewPlaybackSessionRequestDto,
    ): PlaybackResponseDto
}
