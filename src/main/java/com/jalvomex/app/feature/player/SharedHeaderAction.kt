/*
 * Fixed set of two header actions, favorite and refresh.
 */
package com.jalvomex.app.feature.player

internal enum class SharedHeaderAction {
    FAVORITE,
    REFRESH,
}
