/*
 * Checks the order in which the access evaluator decides. Free and inactive channels are settled
 * first, then any entitlement the lookup lambda returns, and only then the saved activations,
 * matched against the packages that list the channel. Each test builds its decision through
 * decide, which gives the evaluator two packages: one that holds the channel and one that does
 * not.
 */
package com.jalvomex.app.core.access

import com.jalvomex.app.data.account.ChannelEntitlement
import com.jalvomex.app.data.account.DeviceStatus
import com.jalvomex.app.data.account.EntitlementReason
import com.jalvomex.app.data.model.AccessType
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Package
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelAccessEvaluatorTest {
    /**
     * The base channel needs a package. The tests change accessType and isActive through copy.
     */
    private val channel = Channel(id = "ch-1", name = "Uno", countryId = "mx", categoryIds = emptyList(), accessType = AccessType.PACKAGE)
    /**
     * holder is the only package that lists ch-1.
     */
    private val holder = Package(id = "pk-1", name = "Plus", description = "", channelIds = listOf("ch-1"))
    /**
     * other lists a different channel, so an activation of it can never grant ch-1.
     */
    private val other = Package(id = "pk-2", name = "Otro", description = "", channelIds = listOf("ch-9"))
    /**
     * The lookup returns null for every id, so these decisions rest on activations alone.
     */
    private val noEntitlements = ChannelAccessEvaluator { null }

    /**
     * Building the activation id from the package and the expiry keeps two activations of one
     * package apart. Status defaults to "ACTIVE".
     */
    private fun activation(packageId: String, expiresAt: String, status: String = "ACTIVE") = ActivationResult(
        activationId = "act-$packageId-$expiresAt", packageId = packageId, packageName = packageId, variantName = null,
        activatedAt = "2024-01-01T00:00:00Z", expiresAt = expiresAt, durationDays = 30, status = status,
    )

    /**
     * Both packages are always passed, so any requiredPackages list must be filtered down to
     * holder.
     */
    private fun decide(activations: List<ActivationResult>, evaluator: ChannelAccessEvaluator = noEntitlements, target: Channel = channel) =
        evaluator.evaluate(target, activations, listOf(holder, other))

    @Test
    fun freeAndInactiveChannelsAreDecidedBeforeAnythingElse() {
        // A free channel is allowed even with no activations at all.
        assertEquals(ChannelAccessReason.FREE_ACCESS, decide(emptyList(), target = channel.copy(accessType = AccessType.FREE)).reason)
        val inactive = decide(emptyList(), target = channel.copy(isActive = false))
        assertFalse(inactive.accessible)
        assertEquals(ChannelAccessReason.CHANNEL_INACTIVE, inactive.reason)
    }

    @Test
    fun theServersEntitlementWinsOverLocalActivations() {
        val denied = ChannelAccessEvaluator { id ->
            ChannelEntitlement(id, false, AccessType.PACKAGE, EntitlementReason.DEVICE_BLOCKED, null, null, null, DeviceStatus.BLOCKED, true)
        }
        // A live activation of the holding package does not override a denial from the server.
        val decision = decide(listOf(activation("pk-1", "2999-01-01T00:00:00Z")), denied)
        assertFalse(decision.accessible)
        assertEquals(ChannelAccessReason.DEVICE_BLOCKED, decision.reason)
        assertEquals("BLOCKED", decision.deviceStatus)
        assertEquals(listOf(holder), decision.requiredPackages)
    }

    @Test
    fun withoutAnEntitlementTheSavedActivationsDecide() {
        // There are two activations of the same package. The decision reports the later expiry,
        // and the lowercase "active" status still counts as active.
        val live = decide(listOf(activation("pk-1", "2998-01-01T00:00:00Z"), activation("pk-1", "2999-01-01T00:00:00Z", "active")))
        assertTrue(live.accessible)
        assertEquals(ChannelAccessReason.ACTIVE_ENTITLEMENT, live.reason)
        assertEquals("2999-01-01T00:00:00Z", live.expiresAt)

        // An activation whose expiry has passed counts as expired.
        assertEquals(ChannelAccessReason.ACTIVATION_EXPIRED, decide(listOf(activation("pk-1", "2001-01-01T00:00:00Z"))).reason)
        // An expiry that cannot be parsed also counts as expired rather than throwing.
        assertEquals(ChannelAccessReason.ACTIVATION_EXPIRED, decide(listOf(activation("pk-1", "pronto"))).reason)
        // Any status other than active counts as expired, even with a future expiry.
        assertEquals(ChannelAccessReason.ACTIVATION_EXPIRED, decide(listOf(activation("pk-1", "2999-01-01T00:00:00Z", "REVOKED"))).reason)
        // A live activation of a package that does not list the channel gives
        // CHANNEL_NOT_IN_PACKAGE.
        assertEquals(ChannelAccessReason.CHANNEL_NOT_IN_PACKAGE, decide(listOf(activation("pk-2", "2999-01-01T00:00:00Z"))).reason)
        val none = decide(emptyList())
        assertFalse(none.accessible)
        assertEquals(ChannelAccessReason.NO_ACTIVE_ENTITLEMENT, none.reason)
    }
}
