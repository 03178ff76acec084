/*
 * Lists the three channel filters, each carrying its Spanish display label.
 */
package com.jalvomex.app.feature.home

enum class HomeChannelFilter(val label: String) {
    ALL("Todos"),
    FREE("Gratis"),
    PREMIUM("Premium")
}
