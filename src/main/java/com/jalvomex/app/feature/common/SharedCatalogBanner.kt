/*
 * Draws a full-size promotional banner from a nullable Banner, stacking layers in a Box: a
 * fallback gradient, an optional remote image, a centered logo when there is no banner, a dark
 * scrim, and a bottom-left text column. The loadFailed flag lives across recompositions, keyed to
 * the image URL, and removes the image after a load error so the gradient shows instead. Clicks
 * and the call-to-action label are enabled only when onClick is supplied.
 */
package com.jalvomex.app.feature.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.jalvomex.app.R
import com.jalvomex.app.core.design.LtPremium
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.data.model.Banner

@Composable
fun SharedCatalogBanner(
    banner: Banner?,
    brandName: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // Reset the failure flag whenever the image URL changes.
    var loadFailed by remember(banner?.imageUrl) { mutableStateOf(false) }
    // A null banner gets a gradient from color resources, and a present banner gets theme colors
    // at partial alpha. This layer shows while the image loads, when the URL is blank, or after a
    // load error.
    val fallbackBrush = if (banner == null) {
        Brush.linearGradient(
            listOf(
                colorResource(R.color.banner_fallback_start),
                colorResource(R.color.banner_fallback_end),
            ),
        )
    } else {
        Brush.linearGradient(
            listOf(LtPremium.copy(alpha = 0.9f), LtPrimary.copy(alpha = 0.55f)),
        )
    }
    // Without onClick no clickable is added, so a passive banner gets no button role or ripple.
    // The banner's actionLabel becomes the accessibility click label.
    val clickableModifier = if (onClick != null) {
        modifier.clickable(
            role = Role.Button,
            onClickLabel = banner?.actionLabel,
            onClick = onClick,
        )
    } else {
        modifier
    }
    // The title falls back to brandName when the banner is null or its title is blank, so a title
    // of "  " shows brandName.
    val title = banner?.title?.takeIf { it.isNotBlank() } ?: brandName
    val subtitle = banner?.subtitle?.takeIf { it.isNotBlank() }
        ?: "Televisión para disfrutar donde estés"
    // The takeIf tests onClick, not the label, so a label on a non-clickable banner is dropped. A
    // null actionLabel also yields no label.
    val ctaLabel = banner?.actionLabel?.takeIf { onClick != null }

    Box(
        modifier = clickableModifier
            .fillMaxSize()
            .background(fallbackBrush),
        contentAlignment = Alignment.TopStart
    ) {
        val imageUrl = banner?.imageUrl
        // After onError sets loadFailed, recomposition drops AsyncImage. The remember key resets
        // the flag only when imageUrl changes, so retrying the same URL needs a new URL value.
        if (!imageUrl.isNullOrBlank() && !loadFailed) {
            AsyncImage(
                model = imageUrl,
                contentDescription = banner?.title?.let { "Banner: $it" },
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
                onError = { loadFailed = true },
            )
        }
        // The logo appears only when there is no banner at all. A banner without a usable image
        // shows just the gradient.
        if (banner == null) {
            Image(
                painter = painterResource(id = R.drawable.ic_latingo_splash_logo),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(92.dp),
            )
        }
        // The scrim is drawn after the image so it sits above it, darkening the bottom to 72%
        // black to keep the white text readable.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, Color.Black.copy(alpha = 0.72f)),
                    ),
                ),
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(16.dp),
        ) {
            // The title is one ellipsized line, and the subtitle below gets up to two.
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = Color.White.copy(alpha = 0.85f),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // ctaLabel is non-null only when both onClick and actionLabel exist.
            if (ctaLabel != null) {
                Text(
                    text = ctaLabel,
                    modifier = Modifier.padding(top = 6.dp),
                    style = MaterialTheme.typography.labelMedium,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
