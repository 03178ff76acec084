package com.jalvomex.app.core.player

/**
 * Error de reproducción reportado por Media3.
 *
 * @property codeName Identificador del código de error (
 *   [androidx.media3.common.PlaybackException.getErrorCodeName]).
 */
data class PlaybackError(
    val codeName: String
)
