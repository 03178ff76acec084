/*
 * Holds the fixed, state-free pieces of the account screen as ready-made composable lambdas. These
 * are section headings and empty-state cards that run as lazy-list items, plus label and
 * placeholder slots for text fields. Each is a val on a single object, so every caller gets the
 * same lambda instance rather than a new one on each recomposition.
 */
package com.jalvomex.app.feature.account

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.core.design.components.LtGlassCard
import com.jalvomex.app.core.design.components.LtSectionTitle

internal object ComposableSingletonsAccountScreen {
    /**
     * The LazyItemScope receiver lets this be passed directly as the content of a lazy list item.
     */
    internal val devicesSectionTitle: @Composable LazyItemScope.() -> Unit = {
                LtSectionTitle(
                    title = "Mis dispositivos",
                    subtitle = "Instalaciones asociadas a tu perfil.",
                )
    }

    /**
     * A full-width card asking the user to complete their profile before devices can be linked.
     * Its secondary text colour matches the other empty-state cards.
     */
    internal val completeProfileCard: @Composable LazyItemScope.() -> Unit = {
                LtGlassCard(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Text(
                        text = "Completa tu perfil para asociar y consultar tus dispositivos.",
                        color = LtTextSecondary
                    )
                }
    }

    /**
     * Empty-state card for the devices section, with the same layout as the profile card.
     */
    internal val noDevicesCard: @Composable LazyItemScope.() -> Unit = {
                LtGlassCard(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Text(
                        text = "Aún no hay dispositivos asociados.",
                        color = LtTextSecondary
                    )
                }
    }

    internal val packagesSectionTitle: @Composable LazyItemScope.() -> Unit = {
                LtSectionTitle(
                    title = "Mis paquetes",
                    subtitle = "Accesos aprobados y activaciones por código.",
                )
    }

    /**
     * Empty-state card for the packages section.
     */
    internal val noPackagesCard: @Composable LazyItemScope.() -> Unit = {
                LtGlassCard(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Text(
                        text = "Aún no tienes paquetes activos.",
                        color = LtTextSecondary
                    )
                }
    }

    internal val requestsSectionTitle: @Composable LazyItemScope.() -> Unit = {
                LtSectionTitle(
                    title = "Mis solicitudes",
                    subtitle = "Seguimiento de paquetes solicitados.",
                )
    }

    /**
     * Empty-state card for the requests section.
     */
    internal val noRequestsCard: @Composable LazyItemScope.() -> Unit = {
                LtGlassCard(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Text(
                        text = "Aún no has enviado solicitudes.",
                        color = LtTextSecondary
                    )
                }
    }

    /**
     * From here down the lambdas take no receiver, so they fit plain composable slot parameters
     * rather than lazy-list items.
     */
    internal val fullNameLabel: @Composable () -> Unit = {
                                        Text("Nombre completo")
    }

    /**
     * The label marks the phone as optional only in its text; nothing here enforces that.
     */
    internal val phoneLabel: @Composable () -> Unit = {
                                        Text("Teléfono (opcional)")
    }

    /**
     * A fixed sample text for the phone field's placeholder slot.
     */
    internal val phonePlaceholder: @Composable () -> Unit = {
                                        Text("+53 51234567")
    }

    internal val emailLabel: @Composable () -> Unit = {
                                        Text("Correo")
    }
}
