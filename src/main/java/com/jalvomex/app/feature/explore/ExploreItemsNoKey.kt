/*
 * Singleton function giving a null key for every item, including null.
 */
package com.jalvomex.app.feature.explore

object ExploreItemsNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
