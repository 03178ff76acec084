package com.jalvomex.app.feature.explore

import com.jalvomex.app.data.model.Country

class ExploreItemsKey2(
    val key: (item: Country) -> Any,
    val items: List<Country>,
) : (Int) -> Any {

    /**
     * Looks up the country at index and returns its key; the index must be in range.
     */
    override fun invoke(index: Int): Any =
        key(items[index])

}
