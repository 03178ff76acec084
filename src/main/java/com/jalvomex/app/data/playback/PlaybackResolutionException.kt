/*
 * Exception wrapping an optional cause; when present, the cause's toString becomes the message.
 */
package com.jalvomex.app.data.playback

class PlaybackResolutionException(cause: Throwable? = null) : Exception(cause)
