/*
 * Lists the four outcomes an update check can report, including an invalid configuration.
 */
package com.jalvomex.app.navigation

enum class AppUpdateStatus {
    CURRENT,
    OPTIONAL,
    MANDATORY,
    INVALID_CONFIG,
}
