/*
 * Keeps one player session shared by its callers. An open request passes through the access
 * coordinator, then catalog and playback lookups, and then starts the controller. A version
 * counter discards results from requests that a newer open or a close has replaced. Controller
 * status callbacks start and stop a renewal loop and mark each loaded channel viewed once. The
 * loop refreshes the playback source before its renewAfter time. When access is denied or a
 * protected source expires, it closes the session and reports through onBlocked.
 */
package com.jalvomex.app.feature.player

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jalvomex.app.core.access.ChannelAccessCoordinator
import com.jalvomex.app.core.access.ChannelAccessDecision
import com.jalvomex.app.core.access.ChannelAccessReason
import com.jalvomex.app.core.access.ChannelOpenResult
import com.jalvomex.app.core.player.PlaybackStatus
import com.jalvomex.app.core.player.PlayerController
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.playback.PlaybackAuthorizationDeniedException
import com.jalvomex.app.data.playback.PlaybackRepository
import com.jalvomex.app.data.playback.PlaybackSessionExpiredException
import com.jalvomex.app.data.playback.PlaybackSource
import com.jalvomex.app.data.repository.CatalogRepository
import com.jalvomex.app.data.repository.UserLibraryRepository
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The activations lambda is read again on each evaluation. onBlocked receives the channel name and
 * the access decision that blocked or stopped playback.
 */
class SharedPlayerSession(
    context: Context,
    private val catalogRepository: CatalogRepository,
    private val playbackRepository: PlaybackRepository,
    private val userLibraryRepository: UserLibraryRepository,
    private val accessCoordinator: ChannelAccessCoordinator,
    private val activations: () -> List<ActivationResult>,
    private val onBlocked: (String, ChannelAccessDecision) -> Unit,
    private val scope: CoroutineScope,
) {
    /**
     * This session owns the controller; release() frees it.
     */
    val controller: PlayerController = PlayerController(context)

    var uiState by mutableStateOf(SharedPlayerUiState())
        private set

    var playbackStatus by mutableStateOf(PlaybackStatus.READY)
        private set

    var isFullscreen by mutableStateOf(false)

    /**
     * Non-null only between a successful load and close(). The renewal loop reads it on each pass
     * and ends when it turns null.
     */
    private var source: PlaybackSource? = null
    /**
     * Each new request and each close() increments this. Coroutines compare it with the version
     * they captured and drop stale results.
     */
    private var requestVersion = 0
    private var renewalJob: Job? = null
    /**
     * Holds the channel already marked viewed for the current load. A load resets it so the next
     * PLAYING marks again.
     */
    private var recentChannelId: String? = null

    init {
        controller.onStatusChanged = { status ->
            playbackStatus = status
            val channelId = uiState.channel?.id
            when (status) {
                PlaybackStatus.PLAYING -> {
                    // Marks only the first PLAYING after a load, so resuming after a pause doesn't
                    // mark again. runCatching swallows markViewed failures.
                    if (channelId != null && recentChannelId != channelId) {
                        recentChannelId = channelId
                        scope.launch { runCatching { userLibraryRepository.markViewed(channelId) } }
                    }
                    // Starts a loop only when none is running, so resuming after a pause starts
                    // exactly one.
                    if (renewalJob?.isActive != true) scheduleRenewal()
                }
                // The loop is cancelled here, and it also rechecks status after each delay.
                PlaybackStatus.PAUSED, PlaybackStatus.STOPPED -> {
                    renewalJob?.cancel()
                    renewalJob = null
                }
                else -> Unit
            }
        }
        // Playback errors show a fixed message but leave the source and the renewal loop as they
        // are.
        controller.onPlaybackError = {
            uiState = uiState.copy(isLoading = false, errorMessage = FRIENDLY_PLAYBACK_ERROR)
        }
    }

    fun open(channelId: String) = requestOpen(channelId, force = false, stopCurrentOnDenied = false)

    private fun requestOpen(channelId: String, force: Boolean, stopCurrentOnDenied: Boolean) {
        // force skips the check. retry and refreshCurrent use it to reload the channel already
        // shown.
        if (!force && !shouldLoadSharedChannel(uiState.channel?.id, channelId, source != null)) return
        val version = ++requestVersion

        scope.launch {
            // A failed evaluation becomes null, and the null check further down then returns
            // without touching any state.
            val openResult = runCatching { accessCoordinator.evaluate(channelId, activations()) }.getOrNull()
            val blocked = openResult as? ChannelOpenResult.Blocked
            if (blocked != null) {
                if (version == requestVersion) {
                    // stopCurrentOnDenied is true only from retry and refreshCurrent. Where the
                    // helper agrees, current playback is closed and the decision records that.
                    val decision = if (shouldStopCurrentOnEntitlementLoss(stopCurrentOnDenied, uiState.channel?.id, channelId)) {
                        close()
                        blocked.decision.copy(stoppedCurrentPlayback = true)
                    } else {
                        blocked.decision
                    }
                    onBlocked(blocked.channelName, decision)
                }
                return@launch
            }
            if (openResult == ChannelOpenResult.NotFound) {
                // NotFound stops playback only when refreshing the channel currently shown. Any
                // other NotFound is ignored.
                if (version == requestVersion && stopCurrentOnDenied && uiState.channel?.id == channelId) {
                    val channelName = uiState.channel?.name ?: return@launch
                    close()
                    onBlocked(channelName, ChannelAccessDecision(accessible = false, reason = ChannelAccessReason.CHANNEL_INACTIVE, stoppedCurrentPlayback = true))
                }
                return@launch
            }
            if (openResult == null) return@launch
            if (version != requestVersion) return@launch

            // The old renewal stops because the source may be replaced. Both failure paths below
            // reschedule it if playback is still running.
            renewalJob?.cancel()
            renewalJob = null
            uiState = uiState.copy(isLoading = true, errorMessage = null)
            // "Canal" is only the name reported if the lookup fails before a channel name
            // resolves.
            var resolvedChannelName = uiState.channel?.name ?: "Canal"
            val result = runCatching {
                // Inactive channels count as missing. error() throws, which sends the request to
                // the generic failure branch.
                val channel = catalogRepository.getChannels()
                    .filter { it.isActive }
                    .firstOrNull { it.id == channelId }
                    ?: error("channel-not-found")
                resolvedChannelName = channel.name
                val countries = catalogRepository.getCountries().associateBy { it.id }
                val categories = catalogRepository.getCategories().associateBy { it.id }
                // Country and first category names are looked up by id and stay null when absent.
                // A null playback source fails the load.
                LoadedChannel(channel, countries[channel.countryId]?.name, channel.categoryIds.firstOrNull()?.let { categories[it]?.name }, playbackRepository.getPlaybackSource(channelId) ?: error("playback-source-unavailable"))
            }
            // Checked again because the lookups above suspend, and a newer request or close() may
            // have run meanwhile.
            if (version != requestVersion) return@launch
            result.getOrNull()?.let { loaded ->
                source = loaded.source
                recentChannelId = null
                // Replacing the whole state also clears isLoading and errorMessage.
                uiState = SharedPlayerUiState(channel = loaded.channel, countryName = loaded.countryName, categoryName = loaded.categoryName)
                controller.play(loaded.source.url, loaded.source.headers)
            }
            result.exceptionOrNull()?.let { error ->
                if (error is PlaybackAuthorizationDeniedException) {
                    val shouldStopCurrent = shouldStopCurrentOnEntitlementLoss(stopCurrentOnDenied, uiState.channel?.id, channelId)
                    val decision = ChannelAccessDecision(false, reason = playbackAccessReason(error.reason), stoppedCurrentPlayback = shouldStopCurrent)
                    if (shouldStopCurrent) {
                        close()
                    } else {
                        uiState = uiState.copy(isLoading = false)
                        // The old source is kept, so renewal of the stream still playing resumes.
                        if (playbackStatus == PlaybackStatus.PLAYING) scheduleRenewal()
                    }
                    onBlocked(resolvedChannelName, decision)
                } else {
                    uiState = uiState.copy(isLoading = false, errorMessage = "No se pudo preparar este canal.")
                    if (playbackStatus == PlaybackStatus.PLAYING) scheduleRenewal()
                }
            }
        }
    }

    fun retry() {
        // Does nothing when no channel is loaded.
        uiState.channel?.id?.let { requestOpen(it, force = true, stopCurrentOnDenied = true) }
    }

    /**
     * Returns whether a reload was started.
     */
    fun refreshCurrent(): Boolean {
        val channelId = uiState.channel?.id
        if (!shouldRefreshCurrentChannel(channelId)) return false
        requestOpen(requireNotNull(channelId), force = true, stopCurrentOnDenied = true)
        return true
    }

    fun close() {
        // Bumping the version makes in-flight open coroutines drop their results.
        requestVersion++
        renewalJob?.cancel()
        renewalJob = null
        controller.stop()
        source = null
        recentChannelId = null
        isFullscreen = false
        uiState = SharedPlayerUiState()
    }

    /**
     * Unlike close(), this keeps uiState, source and requestVersion.
     */
    fun release() {
        renewalJob?.cancel()
        renewalJob = null
        controller.release()
    }

    private fun scheduleRenewal() {
        // Renewal needs a source and active playback. Without them the loop never starts.
        if (source == null || playbackStatus != PlaybackStatus.PLAYING) return
        renewalJob?.cancel()
        renewalJob = scope.launch {
            while (isActive) {
                val current = source ?: return@launch
                // Waits until renewAfter, but at least 1 s. A renewAfter 30 s away gives 30 000
                // ms, and one already past gives 1 000 ms.
                delay(maxOf(1_000, current.renewAfter.toEpochMilli() - Instant.now().toEpochMilli()))
                if (playbackStatus != PlaybackStatus.PLAYING) return@launch
                try {
                    val renewed = playbackRepository.renewPlaybackSession(current)
                    // If close() or a new load replaced the source during the call, the renewed
                    // one is discarded.
                    if (source?.playbackSessionId != current.playbackSessionId) return@launch
                    val playbackChanged = current.url != renewed.url || current.headers != renewed.headers
                    source = renewed
                    // The player restarts only when the URL or headers changed, so a plain session
                    // extension doesn't interrupt the stream.
                    if (playbackChanged) controller.play(renewed.url, renewed.headers)
                } catch (error: CancellationException) {
                    // Rethrown so that cancel() ends the loop rather than being handled as a
                    // retryable failure.
                    throw error
                } catch (error: PlaybackAuthorizationDeniedException) {
                    stopAfterPlaybackDenial(error.reason)
                    return@launch
                } catch (_: PlaybackSessionExpiredException) {
                    stopAfterSessionExpiry(current)
                    return@launch
                } catch (_: Throwable) {
                    // Keep retrying until the current session expires, waiting at most 10 seconds between attempts.
                    val remaining = current.expiresAt.toEpochMilli() - Instant.now().toEpochMilli()
                    if (remaining <= 0L) {
                        stopAfterSessionExpiry(current)
                        return@launch
                    }
                    delay(minOf(10_000, maxOf(1_000, remaining)))
                }
            }
        }
    }

    private fun stopAfterPlaybackDenial(reason: String) {
        // Does nothing when no channel is loaded.
        val channel = uiState.channel ?: return
        val decision = ChannelAccessDecision(false, reason = playbackAccessReason(reason), stoppedCurrentPlayback = true)
        close()
        onBlocked(channel.name, decision)
    }

    private fun stopAfterSessionExpiry(expired: PlaybackSource) {
        // When an unprotected source expires, the loop still ends, but playback keeps running and
        // nothing is reported.
        if (expired.isProtected) {
            val channel = uiState.channel ?: return
            val decision = ChannelAccessDecision(false, ChannelAccessReason.UNKNOWN, stoppedCurrentPlayback = true)
            close()
            onBlocked(channel.name, decision)
        }
    }

    /**
     * Bundles the load results so they are applied in one step after the stale-version check.
     */
    private data class LoadedChannel(val channel: Channel, val countryName: String?, val categoryName: String?, val source: PlaybackSource)
}
