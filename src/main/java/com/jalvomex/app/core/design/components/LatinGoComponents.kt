/*
 * Compose building blocks in the app's palette: state messages, glass and plain cards, buttons,
 * pill badges, list rows, catalog cards, skeleton blocks and simple placeholders. Public
 * composables mostly configure a few private helpers. StateMessage backs the empty, error and
 * loading states, and Pill backs both badge kinds. ButtonContent fills every button, and ListRow
 * lays out channel, country and category rows. The catalog cards all sit on LtGlassCard. Colours
 * and spacing come from the shared Lt tokens, so a token change restyles every caller.
 */
package com.jalvomex.app.core.design.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.jalvomex.app.core.design.LtBorder
import com.jalvomex.app.core.design.LtDimensions
import com.jalvomex.app.core.design.LtError
import com.jalvomex.app.core.design.LtGlassSurface
import com.jalvomex.app.core.design.LtPremium
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtPromo
import com.jalvomex.app.core.design.LtSuccess
import com.jalvomex.app.core.design.LtSurface
import com.jalvomex.app.core.design.LtTextPrimary
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.core.design.LtWarning
import com.jalvomex.app.core.util.countryFlagEmoji
import java.util.Locale

// ── Text and states ─────────────────────────────────────────────────────────

@Composable
fun LtSectionTitle(title: String, subtitle: String? = null, modifier: Modifier = Modifier) {
    // The title always shows in the primary colour, and the subtitle only when it has visible
    // text.
    Column(modifier = modifier) {
        Text(title, style = MaterialTheme.typography.titleLarge, color = LtPrimary)
        // A blank subtitle such as "  " is hidden, not drawn as an empty line.
        if (!subtitle.isNullOrBlank()) {
            Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = LtTextSecondary)
        }
    }
}

/**
 * The empty, error and loading states differ only in the mark drawn above the text.
 */
@Composable
fun LtEmptyState(title: String? = null, message: String? = null, modifier: Modifier = Modifier) =
    StateMessage(emptyMark, title, message, modifier)

@Composable
fun LtErrorState(title: String? = null, message: String? = null, modifier: Modifier = Modifier) =
    StateMessage(errorMark, title, message, modifier)

/**
 * Passes no title, so only the mark and the optional message appear.
 */
@Composable
fun LtLoadingState(message: String? = null, modifier: Modifier = Modifier) =
    StateMessage(loadingIndicator, null, message, modifier)

@Composable
fun LtLoadingIndicator(modifier: Modifier = Modifier) {
    // Fills the width and pads by space16, so the indicator sits centred in a band instead of
    // hugging its neighbours.
    Box(modifier = modifier.fillMaxWidth().padding(LtDimensions.space16), contentAlignment = Alignment.Center) {
        loadingIndicator()
    }
}

// A mark, then the optional title and message, centred.
@Composable
private fun StateMessage(mark: @Composable () -> Unit, title: String?, message: String?, modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = LtDimensions.space24),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(LtDimensions.space8),
    ) {
        mark()
        // Unlike LtSectionTitle, any non-null title or message is shown here, even a blank one,
        // and it takes up its slot in the spacing.
        title?.let { Text(it, style = MaterialTheme.typography.titleMedium, color = LtTextPrimary, textAlign = TextAlign.Center) }
        message?.let { Text(it, style = MaterialTheme.typography.bodyMedium, color = LtTextSecondary, textAlign = TextAlign.Center) }
    }
}

/**
 * A circle outline 2dp wide at iconMedium size with centred text; callers pass short labels, such
 * as two letters of a code.
 */
@Composable
internal fun PlaceholderMark(label: String, color: Color, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.size(LtDimensions.iconMedium).border(2.dp, color, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = color, style = MaterialTheme.typography.titleMedium)
    }
}

// ── Surfaces ────────────────────────────────────────────────────────────────

@Composable
fun LtGlassCard(
    modifier: Modifier = Modifier,
    borderColor: Color = LtBorder,
    contentDescription: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The same shape is used for the clip and the border, so the surface and its outline line up.
    val shape = MaterialTheme.shapes.large
    // Caller modifiers come first, then optional semantics, then clip, background, border and
    // padding. The clip must precede the background so the fill is rounded, and the padding comes
    // last so content sits inside the border.
    Column(
        modifier = modifier
            .then(if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier)
            .clip(shape)
            .background(LtGlassSurface)
            .border(1.dp, borderColor, shape)
            .padding(LtDimensions.cardPadding),
        verticalArrangement = Arrangement.spacedBy(LtDimensions.space8),
        content = content,
    )
}

/**
 * A bordered-free surface card whose content is a plain box, with no spacing between children.
 */
@Composable
fun LtCard(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(LtDimensions.cardPadding),
    content: @Composable () -> Unit,
) {
    // Padding follows the background, so contentPadding insets the content while the surface
    // colour still fills the whole card.
    Box(modifier = modifier.clip(MaterialTheme.shapes.large).background(LtSurface).padding(contentPadding)) {
        content()
    }
}

// ── Buttons ─────────────────────────────────────────────────────────────────

@Composable
fun LtPrimaryButton(
    text: String,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
) {
    // onClick defaults to a no-op, so a button created without it still draws as enabled but does
    // nothing.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = LtPrimary, contentColor = MaterialTheme.colorScheme.onPrimary),
    ) { ButtonContent(text, icon) }
}

@Composable
fun LtSecondaryButton(
    text: String,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.outlinedButtonColors(contentColor = LtPrimary),
    ) { ButtonContent(text, icon) }
}

/**
 * The premium and promo buttons take no icon and no enabled flag, so they are always enabled.
 */
@Composable
fun LtPremiumButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) = FilledButton(text, onClick, LtPremium, modifier)

@Composable
fun LtPromoButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) = FilledButton(text, onClick, LtPromo, modifier)

@Composable
private fun FilledButton(text: String, onClick: () -> Unit, color: Color, modifier: Modifier) {
    // The text colour is LtTextPrimary on whichever container colour was passed in.
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = LtTextPrimary),
    ) { ButtonContent(text, null) }
}

@Composable
private fun ButtonContent(text: String, icon: ImageVector?) {
    // The icon and an 8dp gap are added only when an icon is given; otherwise the label stands
    // alone.
    if (icon != null) {
        // A null description keeps screen readers from repeating the label that follows.
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(LtDimensions.space8))
    }
    Text(text, style = MaterialTheme.typography.labelLarge)
}

@Composable
fun LtIconButton(icon: ImageVector, contentDescription: String?, onClick: () -> Unit = {}, modifier: Modifier = Modifier) {
    // The circular surface fill sits behind the standard icon button's touch target.
    IconButton(onClick = onClick, modifier = modifier.background(LtSurface, CircleShape)) {
        Icon(icon, contentDescription = contentDescription, tint = LtPrimary)
    }
}

// ── Badges ──────────────────────────────────────────────────────────────────

@Composable
fun LtBadge(type: LtBadgeType, modifier: Modifier = Modifier) {
    // As an expression over the enum, this when must cover every LtBadgeType, so adding a constant
    // forces a colour choice here. ACTIVE and FREE share the success colour.
    val color = when (type) {
        LtBadgeType.PREMIUM -> LtPremium
        LtBadgeType.PROMO -> LtPromo
        LtBadgeType.ACTIVE, LtBadgeType.FREE -> LtSuccess
        LtBadgeType.PENDING -> LtWarning
        LtBadgeType.LIVE -> LtError
        LtBadgeType.FEATURED -> LtPrimary
    }
    Pill(type.label, color, modifier)
}

enum class LtStatusTone { Success, Warning, Error, Info }

/**
 * Lets callers badge free text by tone rather than by a fixed badge type.
 */
@Composable
fun LtStatusBadge(text: String, tone: LtStatusTone, modifier: Modifier = Modifier) {
    val color = when (tone) {
        LtStatusTone.Success -> LtSuccess
        LtStatusTone.Warning -> LtWarning
        LtStatusTone.Error -> LtError
        LtStatusTone.Info -> LtPrimary
    }
    Pill(text, color, modifier)
}

// The label in the tone's colour on a faint wash of it.
@Composable
private fun Pill(text: String, color: Color, modifier: Modifier) {
    // Clipping to a circle before the background gives the wash rounded ends. The padding comes
    // after, so it enlarges the pill around the text.
    Text(
        text = text,
        color = color,
        style = MaterialTheme.typography.labelMedium,
        modifier = modifier
            .clip(CircleShape)
            .background(color.copy(alpha = 0.18f))
            .padding(horizontal = LtDimensions.space8, vertical = LtDimensions.space4),
    )
}

// ── Catalog rows and cards ──────────────────────────────────────────────────

@Composable
fun LtChannelRow(
    title: String,
    subtitle: String? = null,
    logoUrl: String? = null,
    isLocked: Boolean = false,
    modifier: Modifier = Modifier,
    isFavorite: Boolean = false,
    isSelected: Boolean = false,
) {
    // The selected state is shown only through the row background; favourite and lock icons go to
    // the trailing slot in that order.
    ListRow(
        modifier = modifier,
        highlighted = isSelected,
        leading = { ChannelLogo(title, logoUrl) },
        title = title,
        subtitle = subtitle,
    ) {
        // The Spanish descriptions are what screen readers announce for these icons.
        if (isFavorite) Icon(Icons.Filled.Favorite, contentDescription = "Favorito", tint = LtPremium)
        if (isLocked) Icon(Icons.Filled.Lock, contentDescription = "Bloqueado", tint = LtTextSecondary)
    }
}

@Composable
fun LtCountryRow(name: String, code: String, modifier: Modifier = Modifier, label: String? = null) {
    // The leading slot shows the text countryFlagEmoji returns for the code, and the optional
    // label becomes the subtitle.
    ListRow(
        modifier = modifier,
        leading = { Text(countryFlagEmoji(code), style = MaterialTheme.typography.titleLarge) },
        title = name,
        subtitle = label,
    )
}

@Composable
fun LtCategoryRow(title: String, subtitle: String? = null, modifier: Modifier = Modifier) {
    // With no leading content, the title column starts at the row's padding.
    ListRow(modifier = modifier, leading = null, title = title, subtitle = subtitle)
}

@Composable
private fun ListRow(
    modifier: Modifier,
    leading: (@Composable () -> Unit)?,
    title: String,
    subtitle: String?,
    highlighted: Boolean = false,
    trailing: @Composable () -> Unit = {},
) {
    // A selected row gets a 20% primary wash in place of the glass surface. Clipping precedes the
    // background so either fill is rounded.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .background(if (highlighted) LtPrimary.copy(alpha = 0.20f) else LtGlassSurface)
            .padding(LtDimensions.space12),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LtDimensions.space12),
    ) {
        leading?.invoke()
        // Weight 1f gives the text column all width left after the leading and trailing content,
        // which keeps trailing icons at the end.
        Column(modifier = Modifier.weight(1f)) {
            // One line with an ellipsis, so long names never push the row taller.
            Text(title, color = LtTextPrimary, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (!subtitle.isNullOrBlank()) {
                Text(subtitle, color = LtTextSecondary, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        trailing()
    }
}

// The logo, or the name's first two letters while there is none.
@Composable
private fun ChannelLogo(name: String, logoUrl: String?) {
    Box(
        modifier = Modifier.size(LtDimensions.iconMedium).clip(MaterialTheme.shapes.small).background(LtSurface),
        contentAlignment = Alignment.Center,
    ) {
        // The initials are drawn first, and the image stacked after them covers them once it
        // loads.
        Text(name.take(2).uppercase(Locale.ROOT), color = LtTextPrimary, style = MaterialTheme.typography.labelLarge)
        // A null or blank URL skips the image, leaving only the initials.
        if (!logoUrl.isNullOrBlank()) {
            AsyncImage(model = logoUrl, contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.size(LtDimensions.iconMedium))
        }
    }
}

@Composable
fun LtChannelCard(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    headline: String? = null,
    progress: Float? = null,
    isPremium: Boolean = false,
    isLive: Boolean = false,
    isFavorite: Boolean = false,
    isLocked: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Clickable only when a handler is given, so cards without one get no ripple or click
    // semantics.
    LtGlassCard(modifier = modifier.then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)) {
        // The badge row is emitted even when no flag is set.
        Row(horizontalArrangement = Arrangement.spacedBy(LtDimensions.space8)) {
            if (isLive) LtBadge(LtBadgeType.LIVE)
            if (isPremium) LtBadge(LtBadgeType.PREMIUM)
            if (isFavorite) Icon(Icons.Filled.Favorite, contentDescription = "Favorito", tint = LtPremium)
            if (isLocked) Icon(Icons.Filled.Lock, contentDescription = "Bloqueado", tint = LtTextSecondary)
        }
        Text(title, color = LtTextPrimary, style = MaterialTheme.typography.titleMedium)
        // A subtitle is shown whenever it is non-null, even when blank.
        subtitle?.let { Text(it, color = LtTextSecondary, style = MaterialTheme.typography.bodyMedium) }
        headline?.let { Text(it, color = LtPrimary, style = MaterialTheme.typography.labelMedium) }
        // Progress is a fraction of the bar's width: for example, 0.25 fills a quarter.
        progress?.let { LinearProgressIndicator(progress = { it }, color = LtPrimary, modifier = Modifier.fillMaxWidth()) }
    }
}

@Composable
fun LtPackageCard(
    title: String,
    description: String?,
    channelCount: Int,
    startingPrice: String,
    badge: LtBadgeType? = null,
    clientStatus: String? = null,
    modifier: Modifier = Modifier,
) {
    LtGlassCard(modifier = modifier) {
        badge?.let { LtBadge(it) }
        Text(title, color = LtTextPrimary, style = MaterialTheme.typography.titleLarge)
        // A null or blank description is skipped entirely.
        if (!description.isNullOrBlank()) Text(description, color = LtTextSecondary, style = MaterialTheme.typography.bodyMedium)
        // Picks the singular only for exactly one: 1 gives "1 canal", while 0 gives "0 canales"
        // and 5 gives "5 canales".
        Text(if (channelCount == 1) "1 canal" else "$channelCount canales", color = LtTextSecondary, style = MaterialTheme.typography.labelMedium)
        Text(startingPrice, color = LtPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        // clientStatus is shown in the success colour whenever it is present.
        clientStatus?.let { Text(it, color = LtSuccess, style = MaterialTheme.typography.labelMedium) }
    }
}

@Composable
fun LtCountryCard(name: String, code: String, modifier: Modifier = Modifier) {
    LtGlassCard(modifier = modifier) {
        // Uses at most the first two characters: "MEX" shows "ME", and a one-letter code shows as
        // it is.
        PlaceholderMark(code.take(2), LtPrimary)
        Text(name, color = LtTextPrimary, style = MaterialTheme.typography.titleMedium)
    }
}

@Composable
fun LtCategoryCard(
    name: String,
    iconLabel: String,
    modifier: Modifier = Modifier,
    channelCount: String? = null,
    onClick: (() -> Unit)? = null,
) {
    // Same conditional click as LtChannelCard.
    LtGlassCard(modifier = modifier.then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)) {
        PlaceholderMark(iconLabel, LtPrimary)
        Text(name, color = LtTextPrimary, style = MaterialTheme.typography.titleMedium)
        channelCount?.let { Text(it, color = LtTextSecondary, style = MaterialTheme.typography.bodyMedium) }
    }
}

@Composable
fun LtMovieCard(
    title: String,
    rating: String,
    duration: String,
    category: String,
    progress: Float,
    genres: List<String>,
    modifier: Modifier = Modifier,
) {
    LtGlassCard(modifier = modifier.fillMaxWidth()) {
        Text(title, color = LtTextPrimary, style = MaterialTheme.typography.titleMedium)
        // Joins the three values with middle dots: rating "8.1", duration "2h" and category
        // "Drama" give "8.1 · 2h · Drama".
        Text("$rating · $duration · $category", color = LtTextSecondary, style = MaterialTheme.typography.bodyMedium)
        // An empty genre list still emits an empty line.
        Text(genres.joinToString(" · "), color = LtTextSecondary, style = MaterialTheme.typography.labelMedium)
        // Progress is required here, so the bar always shows, and 0f draws an empty bar.
        LinearProgressIndicator(progress = { progress }, color = LtPrimary, modifier = Modifier.fillMaxWidth())
    }
}

// ── Preview placeholders ────────────────────────────────────────────────────

@Composable
fun LtSkeletonBlock(modifier: Modifier = Modifier) {
    // A plain rounded block in the surface colour; its size comes entirely from the caller's
    // modifier.
    Box(modifier = modifier.clip(MaterialTheme.shapes.small).background(LtSurface))
}

@Composable
fun LtShimmerLine(modifier: Modifier = Modifier) {
    // A full-width bar 12dp tall, like a line of text.
    LtSkeletonBlock(modifier.fillMaxWidth().height(12.dp))
}

@Composable
fun LtChannelCardSkeleton(modifier: Modifier = Modifier) {
    // Fixes only the height at 120dp; the caller decides the width.
    LtSkeletonBlock(modifier.height(120.dp))
}

@Composable
fun LtSideNavigation(modifier: Modifier = Modifier) = NavigationPlaceholder("Navegación lateral", modifier)

@Composable
fun LtTopNavigation(modifier: Modifier = Modifier) = NavigationPlaceholder("Navegación superior", modifier)

@Composable
fun LtBottomNavigation(modifier: Modifier = Modifier) = NavigationPlaceholder("Navegación inferior", modifier)

@Composable
private fun NavigationPlaceholder(label: String, modifier: Modifier) {
    // Each navigation placeholder is a full-width plain card showing its label.
    LtCard(modifier.fillMaxWidth()) { Text(label, color = LtTextSecondary, style = MaterialTheme.typography.labelLarge) }
}

@Composable
fun LtFocusRing(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The 2dp padding inside the 2dp border keeps the content from drawing over the ring.
    Box(modifier = modifier.border(2.dp, LtPrimary, MaterialTheme.shapes.medium).padding(2.dp)) { content() }
}

@Composable
fun LtBlockedOverlay(title: String, message: String, modifier: Modifier = Modifier) {
    // A 60% black scrim with a centred lock and text; it only covers what the caller's modifier
    // sizes it to.
    Column(
        modifier = modifier.clip(MaterialTheme.shapes.medium).background(Color.Black.copy(alpha = 0.6f)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // No description, because the title beside it explains the lock.
        Icon(Icons.Filled.Lock, contentDescription = null, tint = LtTextPrimary)
        Text(title, color = LtTextPrimary, style = MaterialTheme.typography.titleMedium)
        Text(message, color = LtTextSecondary, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun LtSearchBar(placeholder: String, value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) {
    // Controlled field: the caller owns the text, so onValueChange must feed the new value back
    // into value, or typing will not appear.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        placeholder = { Text(placeholder) },
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
    )
}
