/*
 * Carries a channel's name together with the access decision that applies to it.
 */
package com.jalvomex.app.navigation

import com.jalvomex.app.core.access.ChannelAccessDecision

internal data class BlockedChannelPrompt(
    val channelName: String,
    val decision: ChannelAccessDecision,
)
