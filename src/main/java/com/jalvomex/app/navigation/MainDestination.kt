/*
 * Holds the route, label and icon of one main navigation destination.
 */
package com.jalvomex.app.navigation

import androidx.compose.ui.graphics.vector.ImageVector

internal data class MainDestination(
    val route: String,
    val label: String,
    val icon: ImageVector
)
