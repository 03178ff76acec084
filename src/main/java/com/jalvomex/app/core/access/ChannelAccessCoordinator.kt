/*
 * Decides whether a channel may be opened by finding the active channel with that id, refreshing
 * entitlements unless the channel is free, and then letting the evaluator judge the given
 * activations against the current packages. The evaluator's verdict is wrapped as Allowed, Blocked
 * or NotFound.
 */
package com.jalvomex.app.core.access

import com.jalvomex.app.data.model.AccessType
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.repository.CatalogRepository

class ChannelAccessCoordinator(
    private val repository: CatalogRepository,
    private val evaluator: ChannelAccessEvaluator,
    private val refreshEntitlements: suspend () -> Result<Unit> = { Result.success(Unit) }
) {
    suspend fun evaluate(
        channelId: String,
        activations: List<ActivationResult>
    ): ChannelOpenResult {
        // A channel that exists but is inactive is reported as NotFound, just like an unknown id.
        val channel = repository.getChannels()
            .firstOrNull { it.id == channelId && it.isActive }
            ?: return ChannelOpenResult.NotFound

        // Do not refresh when the channel is already known to be free.
        if (channel.accessType != AccessType.FREE) {
            // The returned Result is not inspected, so evaluation continues even when the refresh
            // fails.
            refreshEntitlements()
        }

        val packages = repository.getPackages()
        val decision = evaluator.evaluate(channel, activations, packages)

        return if (decision.accessible) {
            ChannelOpenResult.Allowed(channel.id)
        } else {
            // Blocked carries the channel name, not its id, along with the full decision for
            // display.
            ChannelOpenResult.Blocked(channel.name, decision)
        }
    }
}
