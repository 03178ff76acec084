/*
 * Holds a composable lambda that draws the refresh icon, tinted with the primary design color and
 * described for accessibility.
 */
package com.jalvomex.app.feature.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.jalvomex.app.core.design.LtPrimary

val refreshIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Refresh,
        contentDescription = "Actualizar catálogo",
        tint = LtPrimary
    )
}
