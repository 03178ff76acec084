/*
 * Holds every sample of a design-system preview screen as a prebuilt composable lambda inside one
 * object. Each section is nested in three layers. A leaf sample renders one component, a content
 * lambda arranges the leaves, and an item lambda with a LazyItemScope receiver hands the content
 * to PreviewSection with a Spanish title and description. The item values are the ones a lazy list
 * would consume. Every value is initialized once when the object loads, and later values read
 * earlier ones, so declaration order matters.
 */
package com.jalvomex.app.feature.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.res.stringResource

import com.jalvomex.app.R
import com.jalvomex.app.core.design.LatinGoPriceTextStyle
import com.jalvomex.app.core.design.LtBackground
import com.jalvomex.app.core.design.LtDimensions
import com.jalvomex.app.core.design.LtError
import com.jalvomex.app.core.design.LtPremium
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtPromo
import com.jalvomex.app.core.design.LtSuccess
import com.jalvomex.app.core.design.LtSurface
import com.jalvomex.app.core.design.LtTextPrimary
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.core.design.LtWarning
import com.jalvomex.app.core.design.components.LtBadge
import com.jalvomex.app.core.design.components.LtBadgeType
import com.jalvomex.app.core.design.components.LtCategoryCard
import com.jalvomex.app.core.design.components.LtChannelCard
import com.jalvomex.app.core.design.components.LtCountryCard
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtErrorState
import com.jalvomex.app.core.design.components.LtGlassCard
import com.jalvomex.app.core.design.components.LtLoadingState
import com.jalvomex.app.core.design.components.LtPackageCard
import com.jalvomex.app.core.design.components.LtPremiumButton
import com.jalvomex.app.core.design.components.LtPrimaryButton
import com.jalvomex.app.core.design.components.LtPromoButton
import com.jalvomex.app.core.design.components.LtSecondaryButton

/**
 * Initializers run top to bottom when the object is first accessed. A value that reads another,
 * such as an item reading its content or a content reading its samples, must stay below what it
 * reads. Otherwise that reference is not yet set when the lambda is created. Because each lambda
 * is stored once, callers reuse the same instance rather than building a new one on each
 * recomposition.
 */
internal object ComposableSingletonsDesignSystemPreviewScreen {
/**
 * Emits two Text calls directly in the item scope with no wrapping Column, so their vertical
 * arrangement is left to whatever lays out the lazy item. The product name comes from string
 * resources, and the subtitle is a hard-coded literal.
 */
internal val visibleProductHeader: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = stringResource(R.string.visible_product_name),
                color = LtPrimary,
                style = MaterialTheme.typography.displaySmall,
            )
            Text(
                text = "Sistema visual · Fase 4",
                color = LtTextSecondary,
                style = MaterialTheme.typography.bodyLarge,
            )
        }

        /**
         * Lists the palette as spaced rows, each passing a label, a color constant and a display
         * string to PaletteRow. The strings are separate literals and are not derived from the
         * color values, so they must be edited by hand if a constant changes.
         */
        internal val paletteContent: @Composable () -> Unit = {
            Column(
                verticalArrangement = Arrangement.spacedBy(LtDimensions.space8),
                horizontalAlignment = Alignment.Start,
            ) {
                // The hex text is only a label shown beside the swatch. Nothing in this code
                // checks it against LtBackground, and the same holds for the four rows below.
                PaletteRow("Fondo", LtBackground, "#0B132B")
                PaletteRow("Superficie", LtSurface, "#0F2D3D")
                PaletteRow("Principal", LtPrimary, "#00D1D8")
                PaletteRow("Premium", LtPremium, "#7B5CFF")
                PaletteRow("Promo", LtPromo, "#FF4D9D")
                // This row differs from the others. It passes a caption instead of a hex label,
                // plus a fourth list argument holding LtWarning and LtError, so the three status
                // colors share one row.
                PaletteRow("Éxito · Aviso · Error", LtSuccess, "Estados", listOf(LtWarning, LtError))
            }
        }

        /**
         * Wraps paletteContent in a titled section. It must sit below paletteContent because it
         * captures that value when the object initializes.
         */
        internal val paletteItem: @Composable LazyItemScope.() -> Unit = {
            PreviewSection(
                title = "Paleta",
                description = "Colores oficiales y estados de la interfaz",
                content = paletteContent,
            )
        }

        /**
         * Uses a ColumnScope receiver because LtGlassCard takes its content as a ColumnScope
         * lambda. The texts therefore stack inside the card in the order written, from the largest
         * display style down to the price style.
         */
        internal val displayScope: @Composable ColumnScope.() -> Unit = {
            Text("Display", color = LtTextPrimary, style = MaterialTheme.typography.displaySmall)
            Text("Headline", color = LtTextPrimary, style = MaterialTheme.typography.headlineMedium)
            Text("Title", color = LtTextPrimary, style = MaterialTheme.typography.titleLarge)
            Text("Body para lectura cómoda y clara.", color = LtTextSecondary, style = MaterialTheme.typography.bodyLarge)
            Text("LABEL", color = LtPrimary, style = MaterialTheme.typography.labelLarge)
            Text("$00.00", color = LtTextPrimary, style = LatinGoPriceTextStyle)
        }

        /**
         * Fills the available width with one glass card whose body is displayScope, so the
         * typography samples read as one block.
         */
        internal val typographyContent: @Composable () -> Unit = {
            LtGlassCard(
                modifier = Modifier.fillMaxWidth(),
                content = displayScope,
            )
        }

        internal val typographyItem: @Composable LazyItemScope.() -> Unit = {
            PreviewSection(
                title = "Tipografía",
                description = "Sans Serif del sistema; Poppins queda pendiente",
                content = typographyContent,
            )
        }

        /**
         * Each button sample passes an empty onClick. Tapping does nothing, and the samples exist
         * only to show the four variants at full width.
         */
        internal val primaryButtonSample: @Composable () -> Unit = {
            LtPrimaryButton(
                text = "PRINCIPAL",
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
            )
        }

        internal val secondaryButtonSample: @Composable () -> Unit = {
            LtSecondaryButton(
                text = "SECUNDARIO",
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
            )
        }

        internal val premiumButtonSample: @Composable () -> Unit = {
            LtPremiumButton(
                text = "PREMIUM",
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
            )
        }

        internal val promoButtonSample: @Composable () -> Unit = {
            LtPromoButton(
                text = "PROMO",
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
            )
        }

        /**
         * Groups the four buttons into two pairs with twelve-unit spacing. AdaptivePair receives
         * two no-argument composables, so the samples are passed as values rather than invoked
         * here.
         */
        internal val buttonsContent: @Composable () -> Unit = {
            Column(
                verticalArrangement = Arrangement.spacedBy(LtDimensions.space12),
                horizontalAlignment = Alignment.Start,
            ) {
                // The order of the pairs fixes the visual order: primary with secondary first,
                // then premium with promo.
                AdaptivePair(primaryButtonSample, secondaryButtonSample)
                AdaptivePair(premiumButtonSample, promoButtonSample)
            }
        }

        internal val buttonsItem: @Composable LazyItemScope.() -> Unit = {
            PreviewSection(
                title = "Botones",
                description = "Variantes para acciones futuras",
                content = buttonsContent,
            )
        }

        /**
         * The three badge types are laid out horizontally, spaced by eight units and aligned to
         * the top, so badges of different heights line up by their top edges.
         */
        internal val badgesContent: @Composable () -> Unit = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(LtDimensions.space8),
                verticalAlignment = Alignment.Top,
            ) {
                LtBadge(LtBadgeType.FREE)
                LtBadge(LtBadgeType.PREMIUM)
                LtBadge(LtBadgeType.PROMO)
            }
        }

        internal val badgesItem: @Composable LazyItemScope.() -> Unit = {
            PreviewSection(
                title = "Badges",
                description = "Estados compactos y fáciles de reconocer",
                content = badgesContent,
            )
        }

        /**
         * A small Spacer separates the title from the body text. Like displayScope, this lambda
         * becomes LtGlassCard content.
         */
        internal val glassCardScope: @Composable ColumnScope.() -> Unit = {
            Text("Superficie reutilizable", color = LtTextPrimary, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(LtDimensions.space4))
            Text("Una base visual para contenido futuro.", color = LtTextSecondary)
        }

        internal val glassCardsContent: @Composable () -> Unit = {
            LtGlassCard(
                modifier = Modifier.fillMaxWidth(),
                content = glassCardScope,
            )
        }

        internal val glassCardsItem: @Composable LazyItemScope.() -> Unit = {
            PreviewSection(
                title = "Tarjetas glass",
                description = "Transparencia moderada, borde suave y buena lectura",
                content = glassCardsContent,
            )
        }

        /**
         * One channel card is live and not premium, and premiumChannelCard below is the reverse.
         * Together they cover both values of each flag.
         */
        internal val channelDemoCard: @Composable () -> Unit = {
            LtChannelCard(
                title = "Canal Demo",
                subtitle = "Señal de muestra",
                isPremium = false,
                isLive = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        internal val premiumChannelCard: @Composable () -> Unit = {
            LtChannelCard(
                title = "Vista Premium",
                subtitle = "Contenido ficticio",
                isPremium = true,
                isLive = false,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        /**
         * Puts the two channel cards side by side through AdaptivePair with no extra Column, since
         * only one pair is shown.
         */
        internal val channelsContent: @Composable () -> Unit = {
            AdaptivePair(channelDemoCard, premiumChannelCard)
        }

        internal val channelsItem: @Composable LazyItemScope.() -> Unit = {
            PreviewSection(
                title = "Canales",
                description = "Datos completamente ficticios para la muestra",
                content = channelsContent,
            )
        }

        /**
         * Passing badge as null shows the card with no badge. packageViewCard below passes PROMO,
         * so the pair contrasts the two cases with different channel counts, 12 and 24.
         */
        internal val packageEssentialCard: @Composable () -> Unit = {
            LtPackageCard(
                title = "Plan Esencial",
                description = "Ejemplo sin datos comerciales reales.",
                channelCount = 12,
                startingPrice = "$00.00",
                badge = null,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        internal val packageViewCard: @Composable () -> Unit = {
            LtPackageCard(
                title = "Plan Vista",
                description = "Muestra de una tarjeta destacada.",
                channelCount = 24,
                startingPrice = "$00.00",
                badge = LtBadgeType.PROMO,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        internal val packagesContent: @Composable () -> Unit = {
            AdaptivePair(packageEssentialCard, packageViewCard)
        }

        internal val packagesItem: @Composable LazyItemScope.() -> Unit = {
            PreviewSection(
                title = "Paquetes",
                description = "La cifra y el precio son solo ejemplos visuales",
                content = packagesContent,
            )
        }

        /**
         * Country and region cards pass a name, a two-letter code and a width modifier
         * positionally. The code is a literal placeholder.
         */
        internal val countryCard: @Composable () -> Unit = {
            LtCountryCard("País Demo", "PD", Modifier.fillMaxWidth())
        }

        internal val regionCard: @Composable () -> Unit = {
            LtCountryCard("Región Vista", "RV", Modifier.fillMaxWidth())
        }

        /**
         * The category cards follow the same positional pattern as the country cards but call
         * LtCategoryCard.
         */
        internal val categoryNewsCard: @Composable () -> Unit = {
            LtCategoryCard("Noticias", "NT", Modifier.fillMaxWidth())
        }

        internal val categoryEntertainmentCard: @Composable () -> Unit = {
            LtCategoryCard("Entretenimiento", "EN", Modifier.fillMaxWidth())
        }

        /**
         * Stacks two pairs: the country and region cards first, then the news and entertainment
         * category cards, spaced by twelve units.
         */
        internal val countriesContent: @Composable () -> Unit = {
            Column(
                verticalArrangement = Arrangement.spacedBy(LtDimensions.space12),
                horizontalAlignment = Alignment.Start,
            ) {
                AdaptivePair(countryCard, regionCard)
                AdaptivePair(categoryNewsCard, categoryEntertainmentCard)
            }
        }

        internal val countriesItem: @Composable LazyItemScope.() -> Unit = {
            PreviewSection(
                title = "Países y categorías",
                description = "Marcadores temporales sin logos ni marcas reales",
                content = countriesContent,
            )
        }

        /**
         * Calls the loading, empty and error states with no arguments, so each shows whatever
         * defaults those components define. They stack in that order.
         */
        internal val statesContent: @Composable () -> Unit = {
            Column(
                verticalArrangement = Arrangement.spacedBy(LtDimensions.space12),
                horizontalAlignment = Alignment.Start,
            ) {
                LtLoadingState()
                LtEmptyState()
                LtErrorState()
            }
        }

        /**
         * This is the last section value. Adding a new section means adding its leaves, content
         * and item above this point in the same order, so that each reference is already set when
         * it is read.
         */
        internal val statesItem: @Composable LazyItemScope.() -> Unit = {
            PreviewSection(
                title = "Estados",
                description = "Respuestas claras para carga, vacío y error",
                content = statesContent,
            )
        }
}
