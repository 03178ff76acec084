package com.jalvomex.app.feature.explore

class ExploreItemKey6(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  /**
   * Looks up the key of the item at this position; bad indexes throw.
   */
  override fun invoke(p1: Int): Any? {
    return key(items[p1])
  }
}
