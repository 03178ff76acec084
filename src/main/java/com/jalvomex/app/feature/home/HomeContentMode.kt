/*
 * Home screen views; the two channel drill-downs step back via previousHomeMode.
 */
package com.jalvomex.app.feature.home

enum class HomeContentMode {
    CHANNELS,
    COUNTRIES,
    CATEGORIES,
    COUNTRY_CHANNELS,
    CATEGORY_CHANNELS
}
