/*
 * Exception holding a reason string while its inherited message stays null.
 */
package com.jalvomex.app.data.playback

class PlaybackAuthorizationDeniedException(val reason: String) : Exception()
