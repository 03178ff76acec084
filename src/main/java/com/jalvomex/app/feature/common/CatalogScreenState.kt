package com.jalvomex.app.feature.common

/**
 * Loading and Error use Nothing, so with out T they fit any CatalogScreenState<T>.
 */
internal sealed interface CatalogScreenState<out T> {
    data object Loading : CatalogScreenState<Nothing>

    data class Content<T>(val value: T) : CatalogScreenState<T>

    data class Error(val message: String) : CatalogScreenState<Nothing>
}
