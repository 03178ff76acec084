/*
 * Renders the catalog banner area in one of three layouts chosen from the active banners: a
 * fallback with no banner, one fixed banner, or a crossfading carousel with autoplay, swipe and
 * indicator dots. The carousel does not own its position. It reads currentIndex from the caller
 * and reports every change through onCurrentIndexChange, so the caller must pass the new index
 * back for the page to move. Autoplay and swipes both step the index with wraparound through the
 * shared index helpers. Each swipe also restarts the autoplay timer.
 */
package com.jalvomex.app.feature.common

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.jalvomex.app.core.design.LtTextPrimary
import com.jalvomex.app.data.model.Banner
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Suppress("UnusedPrivateMember", "LongParameterList")
@Composable
fun SharedCatalogBannerSlider(
    banners: List<Banner>,
    brandName: String,
    currentIndex: Int,
    onCurrentIndexChange: (Int) -> Unit,
    onBannerAction: (Banner) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Filtering and sorting run again only when banners changes, so recompositions from index
    // updates reuse the same ordered list.
    val orderedBanners = remember(banners) { activeOrderedBanners(banners) }
    when {
        orderedBanners.isEmpty() -> SharedCatalogBanner(
            banner = null,
            brandName = brandName,
            modifier = modifier.testTag(BANNER_FALLBACK_TAG),
            onClick = null,
        )
        // A single banner gets no autoplay, swipe or indicators. Its onClick stays null when its
        // action cannot be resolved.
        orderedBanners.size == 1 -> {
            SharedCatalogBanner(
                banner = orderedBanners.single(),
                brandName = brandName,
                modifier = modifier.testTag(BANNER_FIXED_TAG),
                onClick = orderedBanners.single().bannerClick(onBannerAction),
            )
        }
        else -> {
            BannerAutoplayWithSwipe(
                ordered = orderedBanners,
                brandName = brandName,
                currentIndex = currentIndex,
                onCurrentIndexChange = onCurrentIndexChange,
                onBannerAction = onBannerAction,
                modifier = modifier,
            )
        }
    }
}

@Suppress("LongParameterList")
@Composable
private fun BannerAutoplayWithSwipe(
    ordered: List<Banner>,
    brandName: String,
    currentIndex: Int,
    onCurrentIndexChange: (Int) -> Unit,
    onBannerAction: (Banner) -> Unit,
    modifier: Modifier,
) {
    // The caller's index can be stale after the list shrinks. For example, index 4 with 3 banners
    // renders index 2.
    val normalizedIndex = normalizedBannerIndex(currentIndex, ordered.size)
    val orderedIds = ordered.map(Banner::id)
    // These states let the long-running effect and the swipe callback read the newest index and
    // callback without being restarted.
    val latestIndex = rememberUpdatedState(normalizedIndex)
    val currentOnIndexChange = rememberUpdatedState(onCurrentIndexChange)
    // This counter is only read as an effect key. Bumping it cancels and relaunches the autoplay
    // loop.
    val localInteractionTick = remember { mutableIntStateOf(0) }
    // Reports the clamped index back when the caller's index is out of range.
    LaunchedEffect(orderedIds) {
        // The check runs on first composition and whenever the banner ids change, not on every
        // index change.
        if (currentIndex != normalizedIndex) {
            currentOnIndexChange.value(normalizedIndex)
        }
    }
    // Restarts the autoplay timer after every manual swipe.
    LaunchedEffect(orderedIds, localInteractionTick.intValue) {
        // This is null only for fewer than two banners. That never happens on this path, so the
        // loop always starts.
        val delayMillis = bannerAutoplayDelayMillis(ordered.size) ?: return@LaunchedEffect
        while (isActive) {
            // Each tick steps from the latest index, so 2 of 3 becomes 0 after 5 s. Because the
            // effect restarts after a swipe, the next automatic step comes a full interval after
            // that swipe.
            delay(delayMillis)
            currentOnIndexChange.value(nextBannerIndex(latestIndex.value, ordered.size))
        }
    }

    // A swipe steps from the latest index rather than the one captured at composition, then
    // restarts autoplay through the tick.
    fun manualMove(direction: BannerSwipeDirection) {
        currentOnIndexChange.value(
            bannerIndexAfterSwipe(
                index = latestIndex.value,
                size = ordered.size,
                direction = direction,
            ),
        )
        localInteractionTick.intValue += 1
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .testTag(BANNER_AUTOPLAY_TAG)
            .bannerSwipeGestures(orderedIds, normalizedIndex, ::manualMove),
    ) {
        // Crossfade keeps the outgoing page visible while the new index fades in over the
        // configured duration.
        Crossfade(
            targetState = normalizedIndex,
            modifier = Modifier.fillMaxSize(),
            animationSpec = tween(BANNER_CROSSFADE_DURATION_MS),
            label = "banner-index-crossfade",
        ) { index ->
            val banner = ordered[index]
            SharedCatalogBanner(
                banner = banner,
                brandName = brandName,
                modifier = Modifier.testTag(bannerPageTag(banner.id)),
                onClick = banner.bannerClick(onBannerAction),
            )
        }
        // One dot is drawn per banner. The current dot is larger, more opaque and marked selected
        // in semantics so tests and accessibility can find it.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 7.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.Top,
        ) {
            ordered.indices.forEach { index ->
                Box(
                    modifier = Modifier
                        .testTag(bannerIndicatorTag(index))
                        .semantics { selected = index == normalizedIndex }
                        .size(if (index == normalizedIndex) 7.dp else 5.dp)
                        .clip(MaterialTheme.shapes.extraLarge)
                        .background(
                            LtTextPrimary.copy(
                                alpha = if (index == normalizedIndex) 0.95f else 0.48f,
                            ),
                        ),
                )
            }
        }
    }
}

private fun Modifier.bannerSwipeGestures(
    orderedIds: List<String>,
    currentIndex: Int,
    onSwipe: (BannerSwipeDirection) -> Unit,
): Modifier =
    pointerInput(orderedIds, currentIndex) {
        // The threshold is converted with the current density, so 48 dp at density 2 becomes 96
        // px.
        val thresholdPx = BANNER_SWIPE_THRESHOLD_DP.dp.toPx()
        var totalHorizontal = 0f
        var totalVertical = 0f
        var emitted = false
        // Totals reset at each drag start, so a new gesture can emit again.
        detectHorizontalDragGestures(
            onDragStart = {
                totalHorizontal = 0f
                totalVertical = 0f
                emitted = false
            },
            onHorizontalDrag = { change, dragAmount ->
                change.consume()
                totalHorizontal += dragAmount
                totalVertical += change.position.y - change.previousPosition.y
                // Only one swipe is emitted per drag gesture.
                if (!emitted) {
                    // Vertical movement is summed from pointer positions so that mostly diagonal
                    // drags can be rejected.
                    val direction = bannerSwipeDirection(
                        horizontalDistance = totalHorizontal,
                        verticalDistance = totalVertical,
                        threshold = thresholdPx,
                    )
                    if (direction != null) {
                        emitted = true
                        onSwipe(direction)
                    }
                }
            },
        )
    }

private fun Banner.bannerClick(onBannerAction: (Banner) -> Unit): (() -> Unit)? {
    // An explicit actionType wins. Otherwise one of four fixed Spanish labels maps to a type, and
    // any other label leaves the banner without an action.
    val effectiveActionType = actionType ?: when (actionLabel) {
        "EXPLORAR" -> "EXPLORE"
        "VER CANAL" -> "CHANNEL"
        "ABRIR ENLACE" -> "EXTERNAL_URL"
        "VER PAQUETE" -> "PACKAGE"
        else -> null
    }
    // EXPLORE needs no target, while CHANNEL, PACKAGE and EXTERNAL_URL require a non-blank
    // actionTarget. Anything else returns null, so the banner is not clickable.
    val target = this.takeIf {
        effectiveActionType == "EXPLORE" ||
            (
                effectiveActionType in setOf("CHANNEL", "PACKAGE", "EXTERNAL_URL") &&
                    !actionTarget.isNullOrBlank()
                )
    }
    return target?.let { clickedBanner -> { onBannerAction(clickedBanner) } }
}

/**
 * Only active banners are kept. Title and then id break ties in sortOrder, so equal sort orders
 * still get a deterministic order.
 */
internal fun activeOrderedBanners(banners: List<Banner>): List<Banner> =
    banners
        .filter(Banner::isActive)
        .sortedWith(compareBy(Banner::sortOrder, Banner::title, Banner::id))

internal fun normalizedBannerIndex(
    index: Int,
    size: Int,
): Int =
    if (size <= 0) {
        // An empty list yields 0 even though no valid index exists. Callers only index into
        // non-empty lists.
        0
    } else {
        index.coerceIn(0, size - 1)
    }

internal fun nextBannerIndex(
    index: Int,
    size: Int,
): Int =
    if (size <= 1) {
        // The index is clamped before wrapping, so 7 with size 3 becomes 2 and then 0.
        0
    } else {
        (normalizedBannerIndex(index, size) + 1) % size
    }

internal fun previousBannerIndex(
    index: Int,
    size: Int,
): Int =
    if (size <= 1) {
        // Adding size keeps the remainder non-negative: index 0 with size 3 gives (−1+3)%3 = 2.
        0
    } else {
        (normalizedBannerIndex(index, size) - 1 + size) % size
    }

internal fun bannerSwipeDirection(
    horizontalDistance: Float,
    verticalDistance: Float,
    threshold: Float,
): BannerSwipeDirection? =
    when {
        // Below the threshold no decision is made yet, and the drag keeps accumulating.
        kotlin.math.abs(horizontalDistance) < threshold -> null
        // Equal or larger vertical movement never emits, even if the drag later passes the
        // threshold.
        kotlin.math.abs(horizontalDistance) <= kotlin.math.abs(verticalDistance) -> null
        // A leftward drag is negative and goes to the next banner. For example, −60 px horizontal
        // with 10 px vertical and a 48 px threshold gives NEXT.
        horizontalDistance < 0f -> BannerSwipeDirection.NEXT
        else -> BannerSwipeDirection.PREVIOUS
    }

internal fun bannerIndexAfterSwipe(
    index: Int,
    size: Int,
    direction: BannerSwipeDirection,
): Int =
    when (direction) {
        BannerSwipeDirection.NEXT -> nextBannerIndex(index, size)
        BannerSwipeDirection.PREVIOUS -> previousBannerIndex(index, size)
    }

/**
 * Null means no autoplay, and the effect returns without looping.
 */
internal fun bannerAutoplayDelayMillis(size: Int): Long? = BANNER_AUTOPLAY_INTERVAL_MS.takeIf { size > 1 }

internal fun shouldShowBannerIndicators(size: Int): Boolean = size > 1

/**
 * Page tags use the banner id, so tests can find a page regardless of its position.
 */
internal fun bannerPageTag(id: String): String = "banner-page-$id"

internal fun bannerIndicatorTag(index: Int): String = "banner-indicator-$index"

internal const val BANNER_FIXED_TAG = "banner-fixed"
internal const val BANNER_FALLBACK_TAG = "banner-fallback"
internal const val BANNER_AUTOPLAY_TAG = "banner-autoplay"
internal const val BANNER_AUTOPLAY_INTERVAL_MS = 5_000L
/**
 * This value is in dp and is converted to pixels inside the gesture block.
 */
internal const val BANNER_SWIPE_THRESHOLD_DP = 48
internal const val BANNER_CROSSFADE_DURATION_MS = 450
