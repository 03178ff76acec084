/*
 * Shares one video area between a promotional banner and an embedded player, and lets the player
 * go fullscreen, all driven by a SharedPlayerSession. SharedMediaSlot picks banner or player from
 * uiState.isOpen. EmbeddedSharedPlayer and SharedPlayerFullscreen both draw the same
 * SharedPlayerSurface. The session's mutable isFullscreen flag decides which of the two is shown:
 * the PlayerView's fullscreen button sets it, and back clears it. The small top-level functions
 * hold the pure decisions (content choice, header buttons, access reason, stop rules), so the
 * composables only branch on their results.
 */
package com.jalvomex.app.feature.player

import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.ui.PlayerView
import com.jalvomex.app.R
import com.jalvomex.app.core.access.ChannelAccessReason
import com.jalvomex.app.core.design.LtPlayerSurface
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtPremium
import com.jalvomex.app.core.player.PlaybackStatus
import com.jalvomex.app.data.repository.UserLibraryRepository
import kotlinx.coroutines.launch

/**
 * Order matters: the header row draws the favorite button before refresh.
 */
internal val sharedHeaderActions = listOf(
    SharedHeaderAction.FAVORITE,
    SharedHeaderAction.REFRESH,
)

internal val sharedPlayerOverlayActions = listOf(
    SharedPlayerOverlayAction.CLOSE,
)

val SharedMediaBottomSpacing = 12.dp

/**
 * Decide qué contenido usa el espacio reservado para el player compacto.
 */
internal fun sharedMediaContent(isPlayerOpen: Boolean): SharedMediaContent =
    if (isPlayerOpen) SharedMediaContent.PLAYER else SharedMediaContent.BANNER

/**
 * About 1.78; a slot 360dp wide gets a height of 360 / 1.78 ≈ 202.5dp.
 */
const val SHARED_MEDIA_ASPECT_RATIO = 16f / 9f

/**
 * True for any non-null id, including an empty one.
 */
internal fun shouldRefreshCurrentChannel(channelId: String?): Boolean = channelId != null

/**
 * Stops playback only when the flag is set and the checked channel is the one playing. For
 * example, current "a" and checked "b" gives false even with the flag on.
 */
internal fun shouldStopCurrentOnEntitlementLoss(
    stopCurrentOnDenied: Boolean,
    currentChannelId: String?,
    checkedChannelId: String,
): Boolean = stopCurrentOnDenied && currentChannelId == checkedChannelId

/**
 * A null reason becomes an empty name. Any name that does not exactly match a constant
 * (case-sensitive) makes valueOf throw, and runCatching maps that to UNKNOWN, so this never
 * throws.
 */
fun playbackAccessReason(reason: String?): ChannelAccessReason = runCatching {
    ChannelAccessReason.valueOf(reason.orEmpty())
}.getOrDefault(ChannelAccessReason.UNKNOWN)

internal fun shouldShowSharedHeaderActions(channelId: String?): Boolean = channelId != null

/**
 * With no channel, favorite is dropped because there is no id to toggle, and only refresh remains.
 */
internal fun sharedHeaderActionsFor(channelId: String?): List<SharedHeaderAction> =
    if (channelId == null) listOf(SharedHeaderAction.REFRESH) else sharedHeaderActions

/**
 * Slot 16:9 compartido: muestra el banner mientras no hay player abierto y
 * el reproductor incrustado cuando lo hay.
 */
@Composable
fun SharedMediaSlot(
    session: SharedPlayerSession,
    modifier: Modifier = Modifier,
    banner: @Composable () -> Unit,
) {
    // The aspect ratio fixes the slot's height from its width, so swapping banner and player never
    // changes the layout around it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(SHARED_MEDIA_ASPECT_RATIO)
            .clip(MaterialTheme.shapes.large),
        contentAlignment = Alignment.TopStart,
    ) {
        // Recomposes whenever uiState.isOpen flips: closing the session brings the banner back.
        when (sharedMediaContent(session.uiState.isOpen)) {
            SharedMediaContent.PLAYER -> EmbeddedSharedPlayer(
                session = session,
                modifier = Modifier.fillMaxSize(),
            )
            SharedMediaContent.BANNER -> banner()
        }
    }
}

/**
 * Reproductor incrustado; no se dibuja si el player está cerrado o en
 * pantalla completa.
 */
@Composable
fun EmbeddedSharedPlayer(
    session: SharedPlayerSession,
    modifier: Modifier = Modifier,
) {
    val state = session.uiState
    // While fullscreen, this copy draws nothing, so only the fullscreen surface holds the
    // PlayerView.
    if (!state.isOpen || session.isFullscreen) return

    Box(modifier = modifier
        .fillMaxSize()) {
        SharedPlayerSurface(session, Modifier.fillMaxSize())

        // Sin título ni canal propios sobre el vídeo: solo la acción de cerrar.
        Row(
            modifier = Modifier.align(Alignment.TopEnd).padding(4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Calls session.close, which should flip isOpen so the slot falls back to the banner.
            TransparentPlayerAction(
                onClick = session::close,
                icon = { Icon(Icons.Filled.Close, "Cerrar reproductor") },
            )
        }

        // Overlays the error on the bottom edge over a 70% black backdrop, so it stays readable on
        // top of the video.
        state.errorMessage?.let { message ->
            Text(
                text = message,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(Color.Black.copy(alpha = .7f))
                    .padding(8.dp),
            )
        }
    }
}

@Composable
fun SharedPlayerHeaderActions(
    session: SharedPlayerSession,
    repository: UserLibraryRepository,
    isRefreshing: Boolean,
    onGlobalRefresh: () -> Unit,
) {
    val channel = session.uiState.channel
    val channelId = channel?.id
    val actions = sharedHeaderActionsFor(channelId)

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        if (SharedHeaderAction.FAVORITE in actions) {
            // requireNotNull holds because FAVORITE is only in actions when channelId is non-null.
            FavoriteButton(requireNotNull(channelId), repository)
        }
        if (SharedHeaderAction.REFRESH in actions) {
            // Disabled while refreshing so repeated taps cannot start overlapping refreshes; the
            // spinner replaces the icon meanwhile.
            IconButton(onClick = onGlobalRefresh, enabled = !isRefreshing) {
                if (isRefreshing) {
                    CircularProgressIndicator(
                        strokeWidth = 2.dp,
                        modifier = Modifier.padding(12.dp),
                    )
                } else {
                    Icon(
                        Icons.Filled.Refresh,
                        contentDescription = "Actualizar ${stringResource(R.string.visible_product_name)}",
                        tint = LtPrimary,
                    )
                }
            }
        }
    }
}

@Composable
private fun FavoriteButton(
    channelId: String,
    repository: UserLibraryRepository,
) {
    // Starts as false, so the outline icon shows until the repository emits. After that the icon
    // follows the stored state, not the click.
    val isFavorite by repository.observeIsFavorite(channelId).collectAsState(initial = false)
    val scope = rememberCoroutineScope()

    IconButton(
        onClick = {
            scope.launch {
                // Failures are swallowed. A failed toggle just leaves the observed state, and so
                // the icon, unchanged.
                runCatching { repository.toggleFavorite(channelId) }
            }
        },
    ) {
        Icon(
            imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
            contentDescription = if (isFavorite) "Quitar de favoritos" else "Añadir a favoritos",
            tint = if (isFavorite) LtPremium else LtPrimary,
        )
    }
}

/**
 * Botón traslúcido sobre el vídeo para operar el reproductor sin ocultar la
 * imagen.
 */
@Composable
private fun TransparentPlayerAction(
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
) {
    // The 18% black pill keeps the icon visible on bright frames while hiding little of the video.
    IconButton(
        onClick = onClick,
        modifier = Modifier.background(Color.Black.copy(alpha = .18f), MaterialTheme.shapes.extraLarge),
    ) { icon() }
}

/**
 * Superficie del reproductor sin chrome propio: la usan tanto la pantalla
 * completa como el reproductor incrustado.
 */
@Composable
fun SharedPlayerSurface(
    session: SharedPlayerSession,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.background(LtPlayerSurface),
        contentAlignment = Alignment.Center,
    ) {
        // With no channel, only the background and maybe the spinner are drawn.
        if (session.uiState.channel != null) {
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { context ->
                    PlayerView(context).apply {
                        // Set once in the factory. update reassigns it on every recomposition, so
                        // a changed controller.player is attached to the existing view.
                        player = session.controller.player
                        useController = true
                        controllerAutoShow = true
                        // Controls hide after 3 seconds of inactivity.
                        controllerShowTimeoutMs = 3_000
                        keepScreenOn = true
                        setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS)
                        setShutterBackgroundColor(android.graphics.Color.BLACK)
                        // The button toggles session.isFullscreen. That hides the embedded copy
                        // and makes SharedPlayerFullscreen draw the surface instead.
                        setFullscreenButtonClickListener { entering ->
                            session.isFullscreen = entering
                        }
                    }
                },
                update = {
                    it.player = session.controller.player
                    it.setFullscreenButtonState(session.isFullscreen)
                },
                onRelease = {
                    it.player = null
                },
            )
        }
        // Drawn after the video in the Box, so the spinner sits centered on top. It shows if
        // either the session or the playback status reports loading.
        if (session.uiState.isLoading || session.playbackStatus == PlaybackStatus.LOADING) {
            CircularProgressIndicator(color = LtPrimary)
        }
    }
}

/** Pantalla completa: reutiliza la misma superficie, fuerza horizontal y
 *  oculta las barras del sistema; atrás sale de pantalla completa. */
@Composable
fun SharedPlayerFullscreen(session: SharedPlayerSession) {
    if (!session.isFullscreen) return
    // Without a hosting activity, orientation and bars cannot be changed, so nothing is drawn.
    val activity = LocalActivity.current ?: return

    // Runs while fullscreen is composed. When isFullscreen turns false, the early return removes
    // this effect and onDispose restores the window.
    DisposableEffect(activity) {
        activity.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        val insets = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        insets.hide(WindowInsetsCompat.Type.systemBars())
        // Swiping reveals the bars only temporarily; they hide again without leaving fullscreen.
        insets.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        onDispose {
            // Restores to UNSPECIFIED, not to whatever orientation was requested before entering.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            WindowCompat.setDecorFitsSystemWindows(activity.window, true)
            WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                .show(WindowInsetsCompat.Type.systemBars())
        }
    }
    // Active only while this composable is shown. Back then exits fullscreen instead of leaving
    // the screen.
    BackHandler { session.isFullscreen = false }
    SharedPlayerSurface(session, Modifier.fillMaxSize())
}
