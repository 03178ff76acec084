/*
 * Decides whether a channel may open by trying sources in a fixed order. Free channels open even
 * when inactive, and inactive paid channels never open. A server entitlement from entitlementFor
 * then overrides everything else, and only without one do the saved activations decide.
 * Implementers supply only the lookup; evaluate builds the decision.
 */
package com.jalvomex.app.core.access

import com.jalvomex.app.data.account.ChannelEntitlement
import com.jalvomex.app.data.model.AccessType
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Package
import java.time.Instant

/**
 * Decides whether a channel may open. The server's entitlement for the channel, looked up at call
 * time, wins; without one the locally saved activations decide.
 */
fun interface ChannelAccessEvaluator {
    fun entitlementFor(channelId: String): ChannelEntitlement?

    fun evaluate(
        channel: Channel,
        activations: List<ActivationResult>,
        packages: List<Package>,
    ): ChannelAccessDecision {
        if (channel.accessType == AccessType.FREE) {
            return ChannelAccessDecision(accessible = true, reason = ChannelAccessReason.FREE_ACCESS)
        }
        if (!channel.isActive) {
            return ChannelAccessDecision(accessible = false, reason = ChannelAccessReason.CHANNEL_INACTIVE)
        }
        // Active packages that list this channel; every decision past this point carries them,
        // whether the channel opens or not.
        val requiredPackages = packages.filter { it.isActive && channel.id in it.channelIds }
        // ChannelAccessReason.valueOf throws if the entitlement's reason has no constant of the
        // same name, so the two enums must keep matching names.
        entitlementFor(channel.id)?.let { entitlement ->
            return ChannelAccessDecision(
                accessible = entitlement.allowed,
                reason = ChannelAccessReason.valueOf(entitlement.reason.name),
                requiredPackages = requiredPackages,
                expiresAt = entitlement.expiresAt,
                deviceStatus = entitlement.deviceStatus.name,
            )
        }
        // An activation counts while it is ACTIVE (in any case) and its expiry is in the future.
        val now = Instant.now()
        // Anything that is not live lands in lapsed, including other statuses and expiries that
        // fail to parse.
        val (live, lapsed) = activations.partition { activation ->
            activation.status.equals("ACTIVE", ignoreCase = true) &&
                runCatching { Instant.parse(activation.expiresAt).isAfter(now) }.getOrDefault(false)
        }
        val requiredIds = requiredPackages.map { it.id }.toSet()
        val unlocking = live.filter { it.packageId in requiredIds }
        val reason = when {
            // With several unlocking activations, the latest expiry is reported. Parsing cannot
            // fail here, because partition already parsed each live expiry.
            unlocking.isNotEmpty() -> return ChannelAccessDecision(
                accessible = true,
                reason = ChannelAccessReason.ACTIVE_ENTITLEMENT,
                requiredPackages = requiredPackages,
                expiresAt = unlocking.maxBy { Instant.parse(it.expiresAt) }.expiresAt,
            )
            lapsed.any { it.packageId in requiredIds } -> ChannelAccessReason.ACTIVATION_EXPIRED
            // Example: the channel is only in package A, and there is one live activation for B
            // and none for A; the result is CHANNEL_NOT_IN_PACKAGE.
            live.isNotEmpty() -> ChannelAccessReason.CHANNEL_NOT_IN_PACKAGE
            else -> ChannelAccessReason.NO_ACTIVE_ENTITLEMENT
        }
        return ChannelAccessDecision(accessible = false, reason = reason, requiredPackages = requiredPackages)
    }
}
