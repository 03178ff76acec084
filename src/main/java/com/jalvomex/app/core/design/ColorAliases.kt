package com.jalvomex.app.core.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Lower-case aliases for the palette colours, read by the components and the player. They live in
// their own file: beside Color.kt's Lt* properties their JVM getters would clash.
val ltPrimary: Color @Composable get() = LtPrimary
val ltTextPrimary: Color @Composable get() = LtTextPrimary
val ltTextSecondary: Color @Composable get() = LtTextSecondary
val ltSurface: Color @Composable get() = LtSurface
val ltBackground: Color @Composable get() = LtBackground
val ltError: Color @Composable get() = LtError
val ltPremium: Color @Composable get() = LtPremium
val ltPlayerSurface = LtPlayerSurface
