/*
 * Holds fixed composable lambdas with Spanish copy for the package detail screen's list states and
 * its confirm button; as object properties, each lambda instance is created once and shared by
 * every caller.
 */
package com.jalvomex.app.feature.packages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtLoadingState
import com.jalvomex.app.core.design.components.LtSectionTitle

internal object ComposableSingletonsPackageDetailScreen {
  internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
    LtLoadingState()
  }

  internal val packageNotFoundItem: @Composable LazyItemScope.() -> Unit = {
    LtEmptyState(
        title = "No encontramos este paquete"
    )
  }

  internal val optionsTitleItem: @Composable LazyItemScope.() -> Unit = {
    LtSectionTitle(
        title = "Opciones",
        subtitle = "Selecciona la duración y moneda que prefieras."
    )
  }

  internal val noChannelsItem: @Composable LazyItemScope.() -> Unit = {
    LtEmptyState(
        title = "Este paquete no tiene canales disponibles"
    )
  }

  /**
   * It has no LazyItemScope receiver, so it suits a plain content slot such as a button label
   * rather than a lazy list item.
   */
  internal val confirmRequestLabel: @Composable () -> Unit = {
    Text("Confirmar solicitud")
  }
}
