/*
 * Builds a SharedPlayerSession from the real catalog, playback, library and access classes against
 * the stub server, with onBlocked recording the last refused channel's name and decision. The
 * session runs on a Main-dispatcher scope, so the tests wait with ComposeTree.awaitUntil instead
 * of asserting at once. One test plays a free channel, sees it recorded as recent and toggles its
 * favourite from the header. Another sees a package channel refused before playback, together with
 * the packages that hold it. A third sees a channel dropped from the server after the catalog
 * loaded, which leaves the session open with an error. @After releases the session, then cancels
 * its scope and closes any launched activities.
 */
package com.jalvomex.app.feature.player

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.jalvomex.app.ComposeTree
import com.jalvomex.app.StubServerRule
import com.jalvomex.app.core.access.ChannelAccessCoordinator
import com.jalvomex.app.core.access.ChannelAccessDecision
import com.jalvomex.app.core.access.ChannelAccessEvaluator
import com.jalvomex.app.core.access.ChannelAccessReason
import com.jalvomex.app.core.design.LatinGoTheme
import com.jalvomex.app.core.player.PlaybackStatus
import com.jalvomex.app.data.local.LatinGoDatabase
import com.jalvomex.app.data.remote.CatalogNetworkFactory
import com.jalvomex.app.data.repository.LocalUserLibraryRepository
import com.jalvomex.app.feature.common.BlockedChannelSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPlayerSessionTest {
    @get:Rule
    val api = StubServerRule()

    private val context = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Both are lazy, but buildSession touches them before every test.
     */
    private val library by lazy { LocalUserLibraryRepository(LatinGoDatabase.getInstance(context)) }
    private val catalog by lazy { CatalogNetworkFactory.createRepository(context) }
    /**
     * Filled in by onBlocked; it stays null while no channel is refused.
     */
    private var blocked: Pair<String, ChannelAccessDecision>? = null
    private lateinit var session: SharedPlayerSession

    // As LatinGoApp joins them: the real catalog, playback, library and access classes.
    @Before
    fun buildSession() {
        val account = CatalogNetworkFactory.createAccountRepository(context)
        val coordinator = ChannelAccessCoordinator(
            repository = catalog,
            evaluator = ChannelAccessEvaluator { channelId -> account.snapshot.value.entitlements[channelId] },
            refreshEntitlements = account::refreshEntitlements,
        )
        session = SharedPlayerSession(
            context = context,
            catalogRepository = catalog,
            playbackRepository = CatalogNetworkFactory.createPlaybackRepository(context),
            userLibraryRepository = library,
            accessCoordinator = coordinator,
            activations = { emptyList() },
            onBlocked = { name, decision -> blocked = name to decision },
            scope = scope,
        )
    }

    @After
    fun release() {
        session.release()
        scope.cancel()
        ComposeTree.closeAll()
    }

    @Test
    fun aFreeChannelPlaysIsMarkedViewedAndItsFavouriteToggles() {
        // Robolectric's audio track plays the server's short tone as fast as it is written, so
        // PLAYING may have passed by the next look: every status the player reports is kept.
        val reported = mutableListOf<PlaybackStatus>()
        // The listener the session installed is kept and called first, so the wrapper only adds
        // recording and the session still gets every status.
        val sessionListener = session.controller.onStatusChanged
        session.controller.onStatusChanged = { sessionListener?.invoke(it); reported += it }
        session.open("channel-brisa-noticias")
        // This waits for PLAYING to have been reported at some point, not for it to be the current
        // status.
        ComposeTree.awaitUntil { PlaybackStatus.PLAYING in reported }
        assertEquals("Brisa Noticias", session.uiState.channel?.name)
        // The session resolves the channel's country into its display name.
        assertEquals("Cuba", session.uiState.countryName)
        // Marking the channel as viewed happens asynchronously, so this waits until it tops the
        // recent list.
        ComposeTree.awaitUntil { recent().firstOrNull() == "channel-brisa-noticias" }

        val activity = ComposeTree.launch(ComponentActivity::class.java)
        // The header is shown in its own activity but shares the session and library objects, so
        // its clicks write to the same store the assertions read.
        activity.setContent { LatinGoTheme { SharedPlayerHeaderActions(session, library, isRefreshing = false, onGlobalRefresh = {}) } }
        ComposeTree.click("Añadir a favoritos")
        ComposeTree.awaitUntil { ComposeTree.find("Quitar de favoritos") != null }
        assertTrue(runBlocking { library.observeIsFavorite("channel-brisa-noticias").first() })
        ComposeTree.click("Quitar de favoritos")
        ComposeTree.awaitUntil { ComposeTree.find("Añadir a favoritos") != null }

        session.close()
        // close resets the UI state to a default SharedPlayerUiState and stops the player.
        assertEquals(SharedPlayerUiState(), session.uiState)
        assertEquals(PlaybackStatus.STOPPED, session.playbackStatus)
        assertFalse(session.uiState.isOpen)
    }

    @Test
    fun aPackageChannelIsBlockedWithThePackagesThatHoldIt() {
        // The stub's entitlements refuse every channel whose accessType is not FREE, with reason
        // NO_ACTIVE_ENTITLEMENT and no active packages.
        session.open("channel-telenovela-mar")
        ComposeTree.awaitUntil { blocked != null }
        val (name, decision) = blocked!!
        assertEquals("Telenovela Mar", name)
        assertEquals(ChannelAccessReason.NO_ACTIVE_ENTITLEMENT, decision.reason)
        // The decision lists package-caribe as the only package holding this channel.
        assertEquals(listOf("package-caribe"), decision.requiredPackages.map { it.id })
        // Refusal comes before any playback: no channel is set and the status stays READY.
        assertNull(session.uiState.channel)
        assertEquals(PlaybackStatus.READY, session.playbackStatus)

        var viewed: String? = null
        val activity = ComposeTree.launch(ComponentActivity::class.java)
        // The sheet is built straight from the captured decision, and VER PAQUETES hands back the
        // first package's id.
        activity.setContent { LatinGoTheme { BlockedChannelSheet(name, decision, onDismiss = {}, onViewPackages = { viewed = it }) } }
        ComposeTree.awaitUntil { ComposeTree.find("VER PAQUETES") != null }
        assertTrue("Disponible en: Caribe Total" in ComposeTree.texts())
        ComposeTree.click("VER PAQUETES")
        assertEquals("package-caribe", viewed)
    }

    @Test
    fun aFailedFirstOpenShowsItsMessage() {
        // The catalog is loaded first, so the app still knows the channel after the server drops
        // it.
        runBlocking { catalog.refresh(force = true) }
        // The server forgets the channel after the catalog was loaded, so its playback session is a 404.
        @Suppress("UNCHECKED_CAST")
        api.server.data["channels"] = (api.server.data["channels"] as List<Map<String, Any?>>).filter { it["id"] != "channel-sol-familia" }
        session.open("channel-sol-familia")
        // The error message is set asynchronously after the session request fails.
        ComposeTree.awaitUntil { session.uiState.errorMessage != null }
        assertEquals("No se pudo preparar este canal.", session.uiState.errorMessage)
        // The session stays open so that the message can be shown.
        assertTrue(session.uiState.isOpen)
    }

    /**
     * Reads the recent list with the repository's default limit.
     */
    private fun recent() = runBlocking { library.observeRecentChannelIds().first() }
}
