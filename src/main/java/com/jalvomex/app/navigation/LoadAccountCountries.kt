/*
 * Writes the repository's country list into Compose state; if the fetch throws, the exception
 * propagates and the state keeps its previous value.
 */
package com.jalvomex.app.navigation

import androidx.compose.runtime.MutableState
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.repository.CatalogRepository

internal suspend fun refreshCountries(
    repository: CatalogRepository,
    accountCountries: MutableState<List<Country>>,
) {
    accountCountries.value = repository.getCountries()
}
