/*
 * Three fixed composable lambdas fill a small loading, empty or error slot. They show a
 * primary-colored spinner, a PlaceholderMark with "--" in the secondary text color, or one with
 * "!" in the error color.
 */
package com.jalvomex.app.core.design.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalvomex.app.core.design.LtDimensions
import com.jalvomex.app.core.design.LtError
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtTextSecondary

internal val loadingIndicator: @Composable (() -> Unit) = @Composable {
    CircularProgressIndicator(
        modifier = Modifier.size(LtDimensions.iconSmall),
        color = LtPrimary
    )
}

internal val emptyMark: @Composable (() -> Unit) = @Composable {
    PlaceholderMark(
        label = "--",
        color = LtTextSecondary,
    )
}

internal val errorMark: @Composable (() -> Unit) = @Composable {
    PlaceholderMark(
        label = "!",
        color = LtError,
    )
}
