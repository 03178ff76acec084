/*
 * Bundles a channel list and a package list into one value.
 */
package com.jalvomex.app.feature.live

import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Package

internal data class LiveCatalogData(
  val channels: List<Channel>,
  val packages: List<Package>,
)
