/*
 * Three Compose screen shells wrap caller-supplied LazyListScope content in a full-size LazyColumn
 * on the app background. Each applies the outer contentPadding as a modifier and then adds its own
 * inner list padding. PrimaryScreen and SecondaryScreen emit header items before calling content,
 * so caller items always come after the header. compactContent chooses between a space16 gap
 * between all items and top-packed items, in which case the header items add their own bottom
 * padding.
 */
package com.jalvomex.app.feature.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalvomex.app.core.design.LtBackground
import com.jalvomex.app.core.design.LtDimensions
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.core.design.components.LtSecondaryButton

// Catálogo fijo: sin cabecera propia, el contenido empieza sin padding superior.
@Composable
fun FixedCatalogScreen(
    contentPadding: PaddingValues,
    content: LazyListScope.() -> Unit,
) {
    // The background is applied before the padding, so it covers the area of the outer padding
    // while the list is inset by it; the inner padding has a top of zero, so the first item starts
    // at that inset edge.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(LtBackground)
            .padding(contentPadding),
        contentPadding = PaddingValues(
            start = LtDimensions.screenPadding,
            top = 0.dp,
            end = LtDimensions.screenPadding,
            bottom = LtDimensions.space16
        ),
        verticalArrangement = Arrangement.Top,
        content = content
    )
}

// Pantallas principales: cabecera opcional (título/subtítulo) seguida del contenido.
@Composable
fun PrimaryScreen(
    title: String?,
    subtitle: String?,
    contentPadding: PaddingValues,
    compactContent: Boolean = false,
    content: LazyListScope.() -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(LtBackground)
            .padding(contentPadding),
        contentPadding = PaddingValues(LtDimensions.screenPadding),
        verticalArrangement = if (compactContent) Arrangement.Top else Arrangement.spacedBy(LtDimensions.space16),
    ) {
        // The header item is added only if at least one text is non-blank; with both null or blank
        // no empty item is emitted, so no spacedBy gap appears above the content.
        if (!title.isNullOrBlank() || !subtitle.isNullOrBlank()) {
            item {
                // In compact mode the items have no gap, so the space12 bottom padding separates
                // the header from the content; in spaced mode spacedBy already gives that gap.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.padding(bottom = if (compactContent) LtDimensions.space12 else 0.dp)
                ) {
                    // Each line is checked separately, so a title "A" with a blank subtitle
                    // renders only the title.
                    if (!title.isNullOrBlank()) {
                        Text(title, style = MaterialTheme.typography.titleLarge, color = LtPrimary)
                    }
                    if (!subtitle.isNullOrBlank()) {
                        Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = LtTextSecondary)
                    }
                }
            }
        }
        content()
    }
}

// Pantallas internas/secundarias: incluyen botón volver antes de la cabecera.
@Composable
fun SecondaryScreen(
    title: String,
    subtitle: String,
    contentPadding: PaddingValues,
    onBack: () -> Unit,
    compactContent: Boolean = false,
    content: LazyListScope.() -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(LtBackground)
            .padding(contentPadding),
        contentPadding = PaddingValues(LtDimensions.screenPadding),
        verticalArrangement = if (compactContent) Arrangement.Top else Arrangement.spacedBy(LtDimensions.space16),
    ) {
        // The back button is always the first item, and onBack is passed straight through as its
        // click handler.
        item {
            LtSecondaryButton(text = "VOLVER", onClick = onBack, modifier = Modifier.padding(bottom = if (compactContent) LtDimensions.space16 else 0.dp))
        }
        item {
            // Title and subtitle are not checked here and are always rendered; a compact bottom
            // padding of space16 matches the gap that spacedBy would give.
            Column(
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.padding(bottom = if (compactContent) LtDimensions.space16 else 0.dp)
            ) {
                Text(title, style = MaterialTheme.typography.headlineMedium, color = LtPrimary)
                Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = LtTextSecondary)
            }
        }
        // Caller items come after the button and header items.
        content()
    }
}
