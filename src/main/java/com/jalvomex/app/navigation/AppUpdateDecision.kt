/*
 * Pairs an update status with an optional download URL that defaults to null.
 */
package com.jalvomex.app.navigation

data class AppUpdateDecision(
    val status: AppUpdateStatus,
    val safeDownloadUrl: String? = null,
)
