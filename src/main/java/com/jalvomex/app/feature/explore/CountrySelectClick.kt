/*
 * Click handler that stores the country's id in the shared selection state and resets the shared
 * query to an empty string.
 */
package com.jalvomex.app.feature.explore

import androidx.compose.runtime.MutableState
import com.jalvomex.app.data.model.Country

internal class CountrySelectClick(
    val country: Country,
    val selectedCountryId: MutableState<String?>,
    val query: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        selectedCountryId.value = country.id
        query.value = ""
    }

}
