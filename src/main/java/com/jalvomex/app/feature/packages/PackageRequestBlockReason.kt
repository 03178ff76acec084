/*
 * Reasons a package request is blocked; only ALREADY_ACTIVE exists.
 */
package com.jalvomex.app.feature.packages

internal enum class PackageRequestBlockReason {
    ALREADY_ACTIVE
}
