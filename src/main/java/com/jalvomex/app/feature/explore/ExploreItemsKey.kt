/*
 * Index-based key function that looks up the country at the index and returns its item key.
 */
package com.jalvomex.app.feature.explore

import com.jalvomex.app.data.model.Country

class ExploreItemsKey(
    val key: (item: Country) -> Any,
    val items: List<Country>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any =
        key(items[index])

}
