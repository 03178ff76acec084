/*
 * Bundles the catalog data for favorites: the channel and package lists, plus countries and
 * categories keyed by id for direct lookup.
 */
package com.jalvomex.app.feature.favorites

import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.model.Package

internal data class FavoriteCatalogData(
    val channels: List<Channel>,
    val countriesById: Map<String, Country>,
    val categoriesById: Map<String, Category>,
    val packages: List<Package>,
)
