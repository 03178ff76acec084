package com.jalvomex.app.core.player

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

/**
 * Máquina de estados sobre [ExoPlayer].
 *
 * Responsabilidades:
 *  - Mantener vivo el [ExoPlayer] durante el ciclo de vida del host.
 *  - Traducir los eventos internos de Media3 a [PlaybackStatus].
 *  - Pausar la reproducción en [onStop] y liberar el player en [onDestroy].
 *
 * Uso:
 *  ```
 *  val playerController = PlayerController(context)
 *  lifecycle.addObserver(playerController)
 *  playerController.onStatusChanged = { }
 *  playerController.play(url)
 *  ```
 */
class PlayerController(context: Context) : DefaultLifecycleObserver {

    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(context.applicationContext)
        .build()
        .apply {
            // Passing true lets Media3 handle audio focus, so playback pauses when another app
            // takes focus.
            setAudioAttributes(AudioAttributes.DEFAULT, true)
            // Pauses when the audio output becomes noisy, for example when headphones are
            // unplugged.
            setHandleAudioBecomingNoisy(true)
        }

    private var currentStatus: PlaybackStatus = PlaybackStatus.READY
    private var isReleased = false

    /**
     * Listener único que traduce eventos internos de [ExoPlayer] a [PlaybackStatus].
     * Se registra en init y se retira en [release].
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> updateStatus(PlaybackStatus.LOADING)
                // STATE_READY also arrives while paused, so isPlaying decides between PLAYING and
                // READY.
                Player.STATE_READY -> updateStatus(
                    if (exoPlayer.isPlaying) PlaybackStatus.PLAYING else PlaybackStatus.READY
                )
                Player.STATE_ENDED -> updateStatus(PlaybackStatus.STOPPED)
                // IDLE is ignored so an ERROR or STOPPED status set elsewhere is not overwritten.
                Player.STATE_IDLE -> Unit
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // isPlaying also turns false on buffering or end. A drop counts as PAUSED only when it
            // comes from PLAYING while still READY, so ENDED keeps STOPPED.
            if (isPlaying) {
                updateStatus(PlaybackStatus.PLAYING)
            } else if (exoPlayer.playbackState == Player.STATE_READY &&
                currentStatus == PlaybackStatus.PLAYING
            ) {
                updateStatus(PlaybackStatus.PAUSED)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Status is updated before the error callback, so the callback sees ERROR already
            // reported.
            updateStatus(PlaybackStatus.ERROR)
            onPlaybackError?.invoke(PlaybackError(error.errorCodeName))
        }
    }

    init {
        exoPlayer.addListener(playerListener)
    }

    var onStatusChanged: ((PlaybackStatus) -> Unit)? = null
    var onPlaybackError: ((PlaybackError) -> Unit)? = null

    val player: Player get() = exoPlayer

    /**
     * Prepara y comienza a reproducir la fuente de [url] con los [headers] HTTP dados.
     *
     * Reemplaza el source actual y fuerza el MIME `application/x-mpegURL` si la
     * URL (sin query) termina en `.m3u8`, para que ExoPlayer elija el
     * [androidx.media3.exoplayer.hls.HlsMediaSource].
     *
     * @param headers Headers HTTP que se envían en cada petición.
     */
    fun play(url: String, headers: Map<String, String> = emptyMap()) {
        if (isReleased) return
        // LOADING is reported at once, before any buffering event, so the same status may be
        // emitted twice.
        updateStatus(PlaybackStatus.LOADING)
        val mediaItemBuilder = MediaItem.Builder().setUri(url)
        // The query is stripped first: "a.m3u8?t=1" and "A.M3U8" both match, but "a.m3u8/x" does
        // not.
        if (url.substringBefore('?').endsWith(suffix = ".m3u8", ignoreCase = true)) {
            mediaItemBuilder.setMimeType("application/x-mpegURL")
        }

        // A new factory is built on every call, so headers apply only to this source.
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setDefaultRequestProperties(headers)
        val mediaSource = DefaultMediaSourceFactory(dataSourceFactory)
            .createMediaSource(mediaItemBuilder.build())

        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        exoPlayer.play()
    }

    /**
     * Detiene la reproducción y limpia los media items, pero mantiene vivo el player
     * para reutilizarlo con una nueva llamada a [play].
     */
    fun stop() {
        if (isReleased) return
        // Clearing the items drops mediaItemCount to 0, which makes resume() a no-op until play()
        // is called again.
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        updateStatus(PlaybackStatus.STOPPED)
    }

    /**
     * Pausa la reproducción solo si se está reproduciendo. Idempotente.
     */
    fun pause() {
        if (isReleased) return
        if (exoPlayer.isPlaying) {
            exoPlayer.pause()
            updateStatus(PlaybackStatus.PAUSED)
        }
    }

    /**
     * Reanuda la reproducción únicamente si hay media cargado. Evita estados
     * `PLAYING` ilusorios cuando aún no se ha configurado ninguna fuente.
     */
    fun resume() {
        if (isReleased) return
        // No status is set here; PLAYING arrives through onIsPlayingChanged.
        if (exoPlayer.mediaItemCount > 0) {
            exoPlayer.play()
        }
    }

    // Pausa al ir a background.
    // El release definitivo ocurre en onDestroy (DefaultLifecycleObserver).
    override fun onStop(owner: LifecycleOwner) {
        if (isReleased) return
        if (exoPlayer.isPlaying) {
            exoPlayer.pause()
            updateStatus(PlaybackStatus.PAUSED)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        release()
    }

    /**
     * Libera todos los recursos nativos del [ExoPlayer]. Idempotente: una segunda
     * llamada no produce comportamiento alguno.
     *
     * Tras esta invocación, cualquier reutilización del objeto requiere
     * instanciar un nuevo [PlayerController].
     */
    fun release() {
        if (isReleased) return
        // The flag is set first so that re-entrant calls return early.
        isReleased = true
        // The listener and callbacks are detached before release, so teardown emits no status.
        exoPlayer.removeListener(playerListener)
        onStatusChanged = null
        onPlaybackError = null
        exoPlayer.release()
    }

    /**
     * There is no deduplication: every call notifies, even when the status is unchanged.
     */
    private fun updateStatus(status: PlaybackStatus) {
        currentStatus = status
        onStatusChanged?.invoke(status)
    }
}
