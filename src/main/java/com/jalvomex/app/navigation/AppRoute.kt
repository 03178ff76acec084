/*
 * Holds route patterns for Navigation Compose destinations and builds concrete routes by filling
 * their placeholders; the constants register destinations, and the builder functions produce
 * strings that match them when navigating.
 */
package com.jalvomex.app.navigation

import android.net.Uri
import com.jalvomex.app.data.model.AccessType

/**
 * Navigation Compose route patterns and helpers that build concrete routes.
 */
object AppRoute {
    const val HOME = "home"
    const val LIVE = "live"
    const val FAVORITES = "favorites"
    const val PACKAGES = "packages"
    const val ACCOUNT = "account"
    const val SEARCH = "search"
    const val CHANNEL_LIST = "channel-list?countryId={countryId}&categoryId={categoryId}&packageId={packageId}"
    const val PACKAGE_DETAIL = "package-detail/{packageId}"
    const val ACTIVATION = "activation"
    const val EXPLORE = "explore"
    const val EXPLORE_ROUTE = "explore?tab={tab}&accessType={accessType}"
    const val DESIGN_SYSTEM = "design-system"

    fun channelList(
        countryId: String? = null,
        categoryId: String? = null,
        packageId: String? = null,
    ): String {
        // Null arguments are dropped, and with none left the join yields just "?", which takeIf
        // turns into an empty suffix: channelList() returns "channel-list", channelList(countryId
        // = "mx") returns "channel-list?countryId=mx".
        val query = listOfNotNull(
            countryId?.let { "countryId=${Uri.encode(it)}" },
            categoryId?.let { "categoryId=${Uri.encode(it)}" },
            packageId?.let { "packageId=${Uri.encode(it)}" },
        )
            .joinToString("&", prefix = "?")
            .takeIf { it != "?" }
            .orEmpty()
        return "channel-list$query"
    }

    /**
     * Uri.encode escapes "/" and other reserved characters, so the id stays a single path segment.
     */
    fun packageDetail(packageId: String): String = "package-detail/${Uri.encode(packageId)}"

    fun explore(
        tab: String? = null,
        accessType: AccessType? = null,
    ): String {
        // tab is inserted as given and accessType by its enum name, so explore(tab = "live") gives
        // "explore?tab=live", and no arguments return the bare EXPLORE route.
        val query = listOfNotNull(
            tab?.let { "tab=$it" },
            accessType?.let { "accessType=${it.name}" },
        )
        return if (query.isEmpty()) {
            EXPLORE
        } else {
            "$EXPLORE?${query.joinToString("&")}"
        }
    }
}
