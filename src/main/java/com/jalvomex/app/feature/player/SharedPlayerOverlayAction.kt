/*
 * Overlay actions; close is currently the only one.
 */
package com.jalvomex.app.feature.player

internal enum class SharedPlayerOverlayAction {
    CLOSE,
}
