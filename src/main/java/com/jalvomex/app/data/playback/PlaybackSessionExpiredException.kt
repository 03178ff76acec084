/*
 * Exception with no message, cause or fields, so only its type conveys information.
 */
package com.jalvomex.app.data.playback

class PlaybackSessionExpiredException : Exception()
