package com.jalvomex.app.core.access

import com.jalvomex.app.data.model.Package

/**
 * Holds the evaluator's verdict for one channel: whether it opens, the reason, and optional
 * packages, expiry, device status and a playback-stop flag.
 */
data class ChannelAccessDecision(
    val accessible: Boolean,
    val reason: ChannelAccessReason,
    val requiredPackages: List<Package> = emptyList(),
    val expiresAt: String? = null,
    val deviceStatus: String? = null,
    val stoppedCurrentPlayback: Boolean = false
)
