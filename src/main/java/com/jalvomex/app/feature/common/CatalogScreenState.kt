package com.jalvomex.app.feature.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loading and Error use Nothing, so with out T they fit any CatalogScreenState<T>.
 */
sealed interface CatalogScreenState<out T> {
    data object Loading : CatalogScreenState<Nothing>

    data class Content<T>(val value: T) : CatalogScreenState<T>

    data class Error(val message: String) : CatalogScreenState<Nothing>
}

// Runs the loader once per key and exposes Loading, then Content or Error.
@Composable
fun <T> rememberCatalogScreenState(
    key: Any,
    loader: suspend () -> T,
): State<CatalogScreenState<T>> {
    // A new key creates fresh state starting at Loading, so the previous key's result is never
    // shown while reloading.
    val state = remember(key) { mutableStateOf<CatalogScreenState<T>>(CatalogScreenState.Loading) }
    LaunchedEffect(key) {
        // Any loader exception becomes one fixed message; the exception's details are dropped.
        // Cancellation is not a failure and passes through.
        state.value = try {
            CatalogScreenState.Content(loader())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Exception) {
            CatalogScreenState.Error("No pudimos cargar los datos de muestra.")
        }
    }
    return state
}
