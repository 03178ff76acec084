package com.jalvomex.app.feature.explore

class ExploreItemKey18(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  /**
   * Returns the key for the item at this position; out-of-range indexes throw.
   */
  override fun invoke(p1: Int): Any? {
    return key(items[p1])
  }
}
