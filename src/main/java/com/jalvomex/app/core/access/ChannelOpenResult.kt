/*
 * Holds the outcome of opening a channel: allowed with its id, blocked with the decision, or not
 * found.
 */
package com.jalvomex.app.core.access

sealed interface ChannelOpenResult {
    data class Allowed(val channelId: String) : ChannelOpenResult
    data class Blocked(val channelName: String, val decision: ChannelAccessDecision) : ChannelOpenResult
    data object NotFound : ChannelOpenResult
}
