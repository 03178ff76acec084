/*
 * Three explore tabs, each carrying a display label and search hint.
 */
package com.jalvomex.app.feature.explore

enum class ExploreTab(val label: String, val searchLabel: String) {
    CHANNELS("Canales", "Buscar canales"),
    COUNTRIES("Países", "Buscar países"),
    CATEGORIES("Categorías", "Buscar categorías");

    companion object {
        /**
         * Matches enum names ignoring case, so "countries" gives COUNTRIES; null or unknown input
         * yields CHANNELS.
         */
        fun fromRoute(value: String?): ExploreTab =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: CHANNELS
    }
}
