package com.jalvomex.app.core.player

/**
 * Estados que la UI observa del pipeline de reproducción.
 *
 * Incluye también [LOADING] (preparando) y [STOPPED] (detenido o finalizado).
 * Los eventos de Media3 se traducen a estos estados antes de notificar a la UI.
 */
enum class PlaybackStatus {
    /**
     * READY is the starting state and also means "prepared but not playing".
     */
    READY,
    LOADING,
    PLAYING,
    PAUSED,
    STOPPED,
    ERROR
}
