/*
 * Names the five views the explore feature can switch between.
 */
package com.jalvomex.app.feature.explore

enum class ExploreMode { CHANNELS, COUNTRIES, COUNTRY_CHANNELS, CATEGORIES, CATEGORY_CHANNELS }
