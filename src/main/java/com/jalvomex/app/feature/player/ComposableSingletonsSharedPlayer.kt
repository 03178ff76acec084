/*
 * Holds the shared player's close icon as one stored composable lambda, created once and reused
 * wherever it is shown.
 */
package com.jalvomex.app.feature.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsSharedPlayer {
    internal val closeIcon: @Composable () -> Unit = @Composable {
        // White tint; the Spanish description is what screen readers announce.
        Icon(Icons.Filled.Close, contentDescription = "Cerrar reproductor", tint = Color.White)
    }
}
