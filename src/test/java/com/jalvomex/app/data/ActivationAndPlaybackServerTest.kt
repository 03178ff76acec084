/*
 * Runs the activation and playback repositories from CatalogNetworkFactory against the rule's stub
 * server, with each suspend call under runBlocking on the Robolectric application context. The
 * activation test checks that a refused code and an unreachable server both come back as
 * ActivationOutcome.Failure values, INVALID and NETWORK, and that the refusal saves nothing. The
 * playback test opens and renews one session. It then checks the two answers that are not a
 * session: a paid channel throws PlaybackAuthorizationDeniedException carrying the server's
 * reason, and an unknown channel gives null.
 */
package com.jalvomex.app.data

import com.jalvomex.app.StubServerRule
import com.jalvomex.app.data.activation.ActivationFailure
import com.jalvomex.app.data.activation.ActivationOutcome
import com.jalvomex.app.data.playback.PlaybackAuthorizationDeniedException
import com.jalvomex.app.data.remote.CatalogNetworkFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivationAndPlaybackServerTest {
    @get:Rule
    val api = StubServerRule()

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aRefusedActivationCodeFailsAndSavesNothing() = runBlocking {
        val activation = CatalogNetworkFactory.createActivationRepository(context)
        // The stub answers every redeem body from a registered caller that has code,
        // installationId and requestId with 422 and message INVALID, so this code is refused
        // whatever its value.
        assertEquals(ActivationOutcome.Failure(ActivationFailure.INVALID), activation.redeem("LTV-AAAA-BBBB-CCCC", "attempt-1"))
        assertTrue(activation.savedActivations.first().isEmpty())
        assertNull(activation.savedActivation.first())

        // Unreachable: the failure is reported, never thrown.
        api.server.close()
        // This sends the same code and request id as before, but the server is now stopped, so the
        // call cannot connect and the outcome must name NETWORK rather than INVALID.
        assertEquals(ActivationOutcome.Failure(ActivationFailure.NETWORK), activation.redeem("LTV-AAAA-BBBB-CCCC", "attempt-1"))
    }

    @Test
    fun aFreeChannelGetsASessionThatRenewsAndAPaidOneIsDenied() = runBlocking {
        val playback = CatalogNetworkFactory.createPlaybackRepository(context)
        val source = playback.getPlaybackSource("channel-brisa-noticias")!!
        assertFalse(source.isProtected)
        // The stub builds the stream URL from its own root, then media/, the channel id and a .wav
        // suffix.
        assertEquals("${api.server.root}media/channel-brisa-noticias.wav", source.url)
        // The stub sets renewAfter 300 seconds after issuedAt and expiresAt 600 seconds after it.
        assertTrue(source.renewAfter.isAfter(source.issuedAt))

        val renewed = playback.renewPlaybackSession(source)
        assertEquals(source.playbackSessionId, renewed.playbackSessionId)
        // On renewal the stub keeps the session id but replaces the token with a fresh random
        // UUID, so the two tokens must differ.
        assertNotEquals(source.playbackToken, renewed.playbackToken)

        val denied = assertThrows(PlaybackAuthorizationDeniedException::class.java) {
            runBlocking { playback.getPlaybackSource("channel-gol-directo") }
        }
        // The stub answers 403 with reason NO_ACTIVE_ENTITLEMENT for any known channel whose
        // accessType is not FREE, and this checks that the reason reaches the exception.
        assertEquals("NO_ACTIVE_ENTITLEMENT", denied.reason)
        // An id missing from the stub's channel list gets a 404, which comes back here as null
        // rather than as an exception.
        assertNull(playback.getPlaybackSource("channel-unknown"))
    }
}
