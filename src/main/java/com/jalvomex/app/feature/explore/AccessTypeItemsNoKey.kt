/*
 * Singleton function that returns null for every argument, whatever its value.
 */
package com.jalvomex.app.feature.explore

object AccessTypeItemsNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
