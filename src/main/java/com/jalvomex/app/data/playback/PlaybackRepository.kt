package com.jalvomex.app.data.playback

interface PlaybackRepository {
    /**
     * Null when the server does not know the channel.
     */
    suspend fun getPlaybackSource(channelId: String): PlaybackSource?
    /**
     * PlaybackSource is immutable, so renewal must return a new instance.
     */
    suspend fun renewPlaybackSession(current: PlaybackSource): PlaybackSource
}
