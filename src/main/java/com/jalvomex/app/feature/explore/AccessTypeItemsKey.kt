/*
 * Turns an item-level key function into an index-based one by looking up items[index] first.
 */
package com.jalvomex.app.feature.explore

import com.jalvomex.app.data.model.AccessType

class AccessTypeItemsKey(
    val key: (item: AccessType?) -> Any,
    val items: List<AccessType?>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any =
        key(items[index])

}
