/*
 * Bundles channels with the countries, categories and packages lists as one value; data class
 * equality compares all four lists.
 */
package com.jalvomex.app.feature.channels

import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.model.Package

internal data class ChannelListData(
    val channels: List<Channel>,
    val countries: List<Country>,
    val categories: List<Category>,
    val packages: List<Package>
)
