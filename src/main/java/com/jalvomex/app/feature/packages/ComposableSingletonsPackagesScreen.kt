/*
 * Holds the packages screen's fixed lazy-list items, meaning its heading, loading indicator and
 * empty notice, each created once as an object property and shared.
 */
package com.jalvomex.app.feature.packages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtLoadingState
import com.jalvomex.app.core.design.components.LtSectionTitle

internal object ComposableSingletonsPackagesScreen {
  internal val titleItem: @Composable LazyItemScope.() -> Unit = {
    LtSectionTitle(
        title = "Paquetes",
        subtitle = "Elige una opción y consulta sus canales y precios."
    )
  }

  /**
   * Unlike the detail screen's loading item, this one passes an explicit message.
   */
  internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
    LtLoadingState(
        message = "Cargando paquetes"
    )
  }

  internal val emptyItem: @Composable LazyItemScope.() -> Unit = {
    LtEmptyState(
        title = "No hay paquetes disponibles en este momento."
    )
  }
}
