/*
 * Builds the catalog screen header from three stacked parts: a top row with the brand logo, the
 * brand name and the shared player's header actions, then a banner slider inside the shared media
 * slot, then an info strip for the session's current channel when there is one. The same
 * SharedPlayerSession goes to the header actions and to the media slot, and its uiState.channel
 * decides whether the strip appears. The banner index is held here and fed to the slider, which
 * writes changes back through a callback. Channel logos fall back to a short text label when the
 * URL is missing, blank or fails to load.
 */
package com.jalvomex.app.feature.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.jalvomex.app.R
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtSurface
import com.jalvomex.app.core.design.LtTextPrimary
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.data.model.Banner
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.repository.UserLibraryRepository
import com.jalvomex.app.feature.player.SharedPlayerHeaderActions
import com.jalvomex.app.feature.player.SharedMediaSlot
import com.jalvomex.app.feature.player.SharedPlayerSession
import java.util.Locale

internal const val CATALOG_SOURCE_BADGE_VISIBLE = false
internal const val HEADER_USES_LOCAL_LOGO_FALLBACK = true
/**
 * Passed as maxLines for the brand name, so a long name is cut with an ellipsis instead of
 * wrapping.
 */
internal const val HEADER_BRAND_MAX_LINES = 1
/**
 * Side length in dp of the square brand logo in the top row.
 */
internal const val HEADER_LOGO_SIZE_DP = 26

/**
 * Refresh state and the refresh action go straight to SharedPlayerHeaderActions; banner taps come
 * from the slider and are forwarded unchanged to onBannerAction.
 */
@Composable
fun CatalogMediaHeader(
    brandName: String,
    internalLogo: String?,
    banners: List<Banner>,
    session: SharedPlayerSession,
    userLibraryRepository: UserLibraryRepository,
    isRefreshing: Boolean,
    onGlobalRefresh: () -> Unit,
    onBannerAction: (Banner) -> Unit,
    modifier: Modifier = Modifier,
) {
    var logoFailed by remember(internalLogo) { mutableStateOf(false) }
    // The banner position is hoisted here and saved, so it survives configuration changes. The
    // slider reports each change through onCurrentIndexChange.
    var selectedIndex by rememberSaveable { mutableIntStateOf(0) }

    // Children stack in this order: top row, an 8dp gap, the media slot with the slider, then the
    // optional channel strip.
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // One local drawable serves as the placeholder while loading, the error image on
            // failure and the fallback when internalLogo is null, so the logo spot shows the brand
            // drawable in each of those cases.
            val fallbackPainter = painterResource(R.drawable.ic_latingo_brand)
            AsyncImage(
                model = internalLogo,
                contentDescription = "Logo de $brandName",
                placeholder = fallbackPainter,
                error = fallbackPainter,
                fallback = fallbackPainter,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(HEADER_LOGO_SIZE_DP.dp)
                    .clip(MaterialTheme.shapes.small),
                contentScale = ContentScale.Fit,
            )
            // The weight makes the name take whatever width is left between the logo and the
            // actions, so the actions keep their size and a long name is ellipsized.
            Text(
                text = brandName,
                color = LtPrimary,
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
                maxLines = HEADER_BRAND_MAX_LINES,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            SharedPlayerHeaderActions(
                session = session,
                repository = userLibraryRepository,
                isRefreshing = isRefreshing,
                onGlobalRefresh = onGlobalRefresh,
            )
        }

        Spacer(Modifier.height(8.dp))
        // The slider is handed as content to SharedMediaSlot, which receives the same session as
        // the header actions. The slider is controlled: it reads selectedIndex and reports each
        // new position through the callback, which updates the saved state.
        SharedMediaSlot(session = session) {
            SharedCatalogBannerSlider(
                banners = banners,
                brandName = brandName,
                currentIndex = selectedIndex,
                onCurrentIndexChange = { selectedIndex = it },
                onBannerAction = onBannerAction,
            )
        }
        // The strip is added only while the session reports a non-null channel; with no channel,
        // the header ends at the media slot.
        session.uiState.channel?.let { channel ->
            ChannelNowPlayingInfo(
                channel = channel,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
    }
}

/**
 * Shows one row for the playing channel: its identity logo on the left, then the name and, if
 * present, a one-line description.
 */
@Composable
private fun ChannelNowPlayingInfo(
    channel: Channel,
    modifier: Modifier = Modifier,
) {
    // The surface colour at 0.72 alpha lets whatever is behind the row show through slightly,
    // inside the theme's medium shape.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                LtSurface.copy(alpha = 0.72f),
                MaterialTheme.shapes.medium,
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChannelIdentityLogo(channel = channel)
        // The weight gives the text column all width after the 36dp logo and spacing, so both
        // lines ellipsize instead of pushing the row wider.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = channel.name,
                color = LtTextPrimary,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null or blank description adds no second line, so the row then holds only the
            // name.
            channel.description
                ?.takeIf { it.isNotBlank() }
                ?.let { description ->
                    Text(
                        text = description,
                        color = LtTextSecondary,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontSize = 11.sp,
                            lineHeight = 13.sp,
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
        }
    }
}

@Composable
private fun ChannelIdentityLogo(channel: Channel) {
    // The failure flag is keyed to the logo URL, so a new URL clears an earlier error and the
    // image is tried again.
    var logoFailed by remember(channel.logoUrl) { mutableStateOf(false) }
    // The clipped 36dp box draws a gradient from tinted primary to surface behind either the image
    // or the text label, both centred.
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(MaterialTheme.shapes.small)
            .background(
                Brush.linearGradient(
                    listOf(LtPrimary.copy(alpha = 0.34f), LtSurface),
                ),
            ),
        contentAlignment = Alignment.Center,
    ) {
        val logoUrl = channel.logoUrl
        // The image is tried only while the URL has text and no load error has been reported;
        // otherwise the label branch runs. For example, a blank shortName and name "noticias" give
        // "NO", a one-letter name gives that single letter, and Locale.ROOT keeps the uppercasing
        // the same whatever the device language.
        if (!logoUrl.isNullOrBlank() && !logoFailed) {
            AsyncImage(
                model = logoUrl,
                contentDescription = "Logo de ${channel.name}",
                modifier = Modifier.size(36.dp),
                contentScale = ContentScale.Fit,
                onError = { logoFailed = true },
            )
        } else {
            // Without a usable logo, show the short name or the first two letters of the name.
            Text(
                text = channel.shortName?.takeIf { it.isNotBlank() }
                    ?: channel.name.take(2).uppercase(Locale.ROOT),
                color = LtTextPrimary,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
        }
    }
}
