package com.jalvomex.app.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each dialog text is built once as a stored composable lambda and reused rather than recreated
 * per recomposition.
 */
internal object ComposableSingletonsAppVersionPolicyKt {
    /**
     * Mandatory and optional confirm buttons share a label but remain separate instances.
     */
    val mandatoryUpdateConfirm: @Composable RowScope.() -> Unit = {
        Text(text = "ACTUALIZAR AHORA")
    }

    val optionalUpdateConfirm: @Composable RowScope.() -> Unit = {
        Text(text = "ACTUALIZAR AHORA")
    }

    val optionalUpdateDismiss: @Composable RowScope.() -> Unit = {
        Text(text = "MÁS TARDE")
    }

    val optionalUpdateTitle: @Composable () -> Unit = {
        Text(text = "Nueva versión disponible")
    }

    val mandatoryUpdateTitle: @Composable () -> Unit = {
        Text(text = "Actualización requerida")
    }
}
