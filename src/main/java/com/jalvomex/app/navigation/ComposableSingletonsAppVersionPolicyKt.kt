package com.jalvomex.app.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each dialog text is built once as a stored composable lambda and reused rather than recreated
 * per recomposition. The casts are unchecked because composableLambdaInstance returns a general
 * lambda type.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsAppVersionPolicyKt {
    /**
     * Mandatory and optional confirm buttons share a label but remain separate instances with
     * distinct keys.
     */
    val mandatoryUpdateConfirm: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1359375953,
        false,
        @Composable fun RowScope.() {
            Text(text = "ACTUALIZAR AHORA")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    val optionalUpdateConfirm: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1319813197,
        false,
        @Composable fun RowScope.() {
            Text(text = "ACTUALIZAR AHORA")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    val optionalUpdateDismiss: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1044028465,
        false,
        @Composable fun RowScope.() {
            Text(text = "M\u00c1S TARDE")
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    val optionalUpdateTitle: Function2<Composer, Int, Unit> = composableLambdaInstance(
        2084915476,
        false,
        @Composable {
            Text(text = "Nueva versi\u00f3n disponible")
        },
    ) as Function2<Composer, Int, Unit>

    val mandatoryUpdateTitle: Function2<Composer, Int, Unit> = composableLambdaInstance(
        734701976,
        false,
        @Composable {
            Text(text = "Actualizaci\u00f3n requerida")
        },
    ) as Function2<Composer, Int, Unit>
}
