/*
 * Builds one scrolling screen that shows design tokens and components filled with fixed sample
 * data. DesignSystemPreviewScreen fills a LazyColumn with items, and PreviewSection wraps each one
 * so that a title and description sit above the sample content. PaletteRow and the private
 * ColorDot draw color swatches next to their labels. AdaptivePair places two samples side by side
 * or stacked, depending on the available width. The screen holds no state, and every click or
 * change callback is an empty lambda, so interacting with the samples changes nothing.
 */
package com.jalvomex.app.feature.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.jalvomex.app.core.design.LtBackground
import com.jalvomex.app.core.design.LtBackgroundAlt
import com.jalvomex.app.core.design.LtDimensions
import com.jalvomex.app.core.design.LtError
import com.jalvomex.app.core.design.LtGradientBlue
import com.jalvomex.app.core.design.LtGradientCyan
import com.jalvomex.app.core.design.LtGradientPink
import com.jalvomex.app.core.design.LtGradientViolet
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtSecondary
import com.jalvomex.app.core.design.LtSuccess
import com.jalvomex.app.core.design.LtTertiary
import com.jalvomex.app.core.design.LtTextMuted
import com.jalvomex.app.core.design.LtTextPrimary
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.core.design.LtWarning
import com.jalvomex.app.core.design.components.LtBlockedOverlay
import com.jalvomex.app.core.design.components.LtBottomNavigation
import com.jalvomex.app.core.design.components.LtCard
import com.jalvomex.app.core.design.components.LtCategoryCard
import com.jalvomex.app.core.design.components.LtChannelCard
import com.jalvomex.app.core.design.components.LtChannelCardSkeleton
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtErrorState
import com.jalvomex.app.core.design.components.LtFocusRing
import com.jalvomex.app.core.design.components.LtIconButton
import com.jalvomex.app.core.design.components.LtMovieCard
import com.jalvomex.app.core.design.components.LtPrimaryButton
import com.jalvomex.app.core.design.components.LtSearchBar
import com.jalvomex.app.core.design.components.LtSecondaryButton
import com.jalvomex.app.core.design.components.LtSectionTitle
import com.jalvomex.app.core.design.components.LtShimmerLine
import com.jalvomex.app.core.design.components.LtSideNavigation
import com.jalvomex.app.core.design.components.LtSkeletonBlock
import com.jalvomex.app.core.design.components.LtStatusBadge
import com.jalvomex.app.core.design.components.LtStatusTone
import com.jalvomex.app.core.design.components.LtTopNavigation

@Composable
fun DesignSystemPreviewScreen() {
  // Each item is one whole section, so a section is composed as a unit when it scrolls into view.
  // The padding is passed as contentPadding rather than as a modifier, so it scrolls with the
  // items instead of clipping them. fillMaxSize comes before background, so the dark fill covers
  // the whole screen and not just the content.
  LazyColumn(
    contentPadding = PaddingValues(LtDimensions.screenPadding),
    verticalArrangement = Arrangement.spacedBy(LtDimensions.space24),
    modifier = Modifier
      .fillMaxSize()
      .background(LtBackground),
  ) {
    item { LtSectionTitle("Design System", "Componentes visuais LatinGO TV.") }
    item {
      PreviewSection("Cores", "LatinGO TV dark palette.") {
        Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space12)) {
          // The hex strings are display text only and are never parsed or checked against the
          // token, so if a color token changes, its label here must be edited by hand.
          PaletteRow("Background", LtBackground, "#050815")
          PaletteRow("Background Alt", LtBackgroundAlt, "#0D1026")
          PaletteRow("Primary", LtPrimary, "#67E8F9")
          PaletteRow("Secondary", LtSecondary, "#38BDF8")
          PaletteRow("Tertiary", LtTertiary, "#A78BFA")
          PaletteRow("Success", LtSuccess, "#34D399")
          PaletteRow("Warning", LtWarning, "#FBBF24")
          PaletteRow("Error", LtError, "#FB7185")
          PaletteRow("Text Primary", LtTextPrimary, "#F8FAFC")
          PaletteRow("Text Secondary", LtTextSecondary, "#CBD5E1")
          PaletteRow("Text Muted", LtTextMuted, "#94A3B8")
          // The main color becomes the first dot and the three extras follow it in list order.
          // That makes four dots, one for each of the four hex values in the label.
          PaletteRow(
            name = "Gradiente LatinGO",
            color = LtGradientCyan,
            value = "#67E8F9 -> #38BDF8 -> #A78BFA -> #F472B6",
            extras = listOf(LtGradientBlue, LtGradientViolet, LtGradientPink),
          )
        }
      }
    }
    item {
      PreviewSection("Tipografia", "Hierarquia de texto Compose.") {
        Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space8)) {
          Text("Display grande", style = MaterialTheme.typography.headlineLarge)
          Text("Headline TV", style = MaterialTheme.typography.headlineSmall)
          Text("Titulo de seção", style = MaterialTheme.typography.titleLarge)
          Text("Titulo de card", style = MaterialTheme.typography.titleMedium)
          Text("Label de campo", style = MaterialTheme.typography.labelLarge)
          Text("Texto principal para leitura a distancia.", style = MaterialTheme.typography.bodyLarge)
          Text("Texto secundário em um ou dois tons abaixo.", style = MaterialTheme.typography.bodyMedium)
          Text("TV LIVE", style = MaterialTheme.typography.labelMedium)
          Text("Indicacao curta", style = MaterialTheme.typography.labelSmall)
        }
      }
    }
    item {
      PreviewSection("Botoes", "Primary, secondary e icon.") {
        Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space12)) {
          // widthIn(max = 360.dp) caps the button on wide screens but still lets it shrink on
          // narrow ones, unlike a fixed width.
          LtPrimaryButton(
            text = "Assistir agora",
            icon = Icons.Rounded.PlayArrow,
            modifier = Modifier.widthIn(max = 360.dp),
          )
          LtSecondaryButton(
            text = "Favoritar canal",
            icon = Icons.Rounded.Favorite,
            modifier = Modifier.widthIn(max = 360.dp),
          )
          LtIconButton(
            icon = Icons.Rounded.Settings,
            contentDescription = "Configurs",
          )
        }
      }
    }
    item {
      PreviewSection("Cards", "Canal, filme, categoria e resultado.") {
        Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space12)) {
          // onClick is a no-op and progress is a fraction from 0 to 1, so .6f shows the sample as
          // 60% through.
          LtChannelCard(
            title = "CineLatin 4K",
            subtitle = "Ação • Drama",
            headline = "Aovivo agora",
            progress = .6f,
            isFavorite = true,
            isLocked = false,
            onClick = {},
          )
          LtMovieCard(
            title = "Neon no trânsito",
            rating = "PG-13",
            duration = "1h52",
            category = "Acompanhamento",
            progress = 0.55f,
            genres = listOf("Ação", "Futuro"),
          )
          LtCategoryCard(
            name = "Esporte em vivo",
            iconLabel = "ES",
            channelCount = "184 canais",
            onClick = {},
          )
        }
      }
    }
    item {
      PreviewSection("Navegacao", "Lateral, top e bottom placeholder.") {
        Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space12)) {
          LtSideNavigation()
          LtTopNavigation()
          LtBottomNavigation()
        }
      }
    }
    item {
      PreviewSection("Skeleton/Loading", "Padroes de carregamento.") {
        // The row is capped at 520dp, and both children take weight(1f), so each gets half of the
        // width left after the spacing. weight is only available because these children sit inside
        // a Row scope.
        Row(
          modifier = Modifier.widthIn(max = 520.dp),
          horizontalArrangement = Arrangement.spacedBy(LtDimensions.space12),
        ) {
          LtChannelCardSkeleton(Modifier.weight(1f))
          Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(LtDimensions.space8),
          ) {
            LtSkeletonBlock(modifier = Modifier.fillMaxWidth().height(18.dp))
            // fillMaxWidth(.72f) takes 72% of the column width, so a 250dp column gives a 180dp
            // bar. The shorter second bar makes the placeholder look like ragged text.
            LtSkeletonBlock(modifier = Modifier.fillMaxWidth(.72f).height(18.dp))
            LtShimmerLine()
          }
        }
      }
    }
    item {
      PreviewSection("Estados", "Vazio, erro e bloqueado.") {
        // Each state sample is capped at 300dp. AdaptivePair puts the two samples side by side
        // only when this section is at least 600dp wide.
        AdaptivePair(
          first = {
            LtErrorState(
              title = "Erro de conexão",
              message = "Sem sinal no playlist redundancy. Tente novamente em alguns segundos.",
              modifier = Modifier.widthIn(max = 300.dp),
            )
          },
          second = {
            LtEmptyState(
              title = "Nenhum item aparecer",
              message = "Refine a busca ou limpe os filtros para ver o catálogo completo.",
              modifier = Modifier.widthIn(max = 300.dp),
            )
          },
        )
      }
    }
    item {
      PreviewSection("Feedback", "Badges, status visual e acessibilidade basica.") {
        Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space12)) {
          Row(horizontalArrangement = Arrangement.spacedBy(LtDimensions.space8)) {
            LtStatusBadge(text = "LIVE", tone = LtStatusTone.Success)
            LtStatusBadge(text = "ALERTA", tone = LtStatusTone.Warning)
            LtStatusBadge(text = "ERRO", tone = LtStatusTone.Error)
            LtStatusBadge(text = "INFO", tone = LtStatusTone.Info)
          }
          Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space4)) {
            // The 4dp padding is applied to the ring's own modifier, and the 160x88dp box inside
            // gives the ring a fixed card size to outline.
            LtFocusRing(Modifier.padding(4.dp)) {
              Box(Modifier.size(width = 160.dp, height = 88.dp), contentAlignment = Alignment.Center) {
                Text("Card focado", color = LtTextPrimary, style = MaterialTheme.typography.bodyLarge)
              }
            }
            // This uses the same 160x88dp size as the focused box above, so the two states can be
            // compared at equal size.
            LtBlockedOverlay(
              modifier = Modifier.size(width = 160.dp, height = 88.dp),
              title = "Pico/bloqueado",
              message = "Informe PIN",
            )
          }
        }
      }
    }
    item {
      PreviewSection("Telas exemplo", "TV, mobile, busca e detalhe.") {
        Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space16)) {
          // The three example cards differ in content padding: the TV and detail cards use space16
          // and the mobile card uses the tighter space12.
          LtCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(LtDimensions.space16)) {
            Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space12)) {
              LtSectionTitle("Tela TV simulada", "Grade grande, foco em controle remoto.")
              LtChannelCard(
                title = "CineLatin 4K",
                subtitle = "Ação • Drama",
                headline = "A seguir: A Doca",
                progress = .72f,
                isFavorite = false,
                isLocked = false,
                onClick = {},
              )
            }
          }
          LtCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(LtDimensions.space12)) {
            Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space12)) {
              LtSectionTitle("Mobile simulado", "Busca rápida com cards compactos.")
              // The two strings and the lambda are passed by position, so their meaning depends
              // entirely on LtSearchBar's parameter order, and reordering parameters of the same
              // type would compile without error.
              LtSearchBar("Buscar filmes, séries ou canais", "", {}, Modifier.fillMaxWidth())
              LtMovieCard(title = "Djenário", rating = "12+", duration = "1h43", category = "Terror", progress = .82f, genres = listOf("Suspense", "Noite"))
            }
          }
          LtCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(LtDimensions.space16)) {
            Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space12)) {
              LtSectionTitle("Detalhe simulado", "Hero, metadados e acoes.")
              // All arguments are positional here, unlike the named call earlier, so this call
              // relies on LtMovieCard declaring title, rating, duration, category, progress and
              // genres in that order.
              LtMovieCard("Pico de ouro", "14+", "2h01", "Procurado", .91f, listOf("Drama", "Crime"))
              Text(
                text = "Mais like this numa look com cards grandes e botoes principais.",
                color = LtTextSecondary,
                style = MaterialTheme.typography.bodyMedium,
              )
              LtPrimaryButton(
                text = "Assistir",
                icon = Icons.Rounded.PlayArrow,
                modifier = Modifier.fillMaxWidth(),
              )
            }
          }
        }
      }
    }
  }
}

/**
 * Wraps a sample in a titled block. The content lambda runs inside the Column, so several
 * top-level children are stacked with space12 between them, while a single Row or Column in
 * content stays one child.
 */
@Composable
internal fun PreviewSection(
  title: String,
  description: String,
  content: @Composable () -> Unit,
) {
  Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space12)) {
    LtSectionTitle(title, description)
    content()
  }
}

/**
 * Shows one color token as dots on the left and a name and value on the right. The dot group takes
 * only its natural width, and the text column has weight(1f) to fill the rest, so long values such
 * as the gradient list wrap instead of pushing the dots off screen. With the default empty extras,
 * exactly one dot is drawn.
 */
@Composable
internal fun PaletteRow(
  name: String,
  color: Color,
  value: String,
  extras: List<Color> = emptyList(),
) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(LtDimensions.space12),
  ) {
    Row(
      verticalAlignment = Alignment.Top,
      horizontalArrangement = Arrangement.spacedBy(LtDimensions.space4),
    ) {
      ColorDot(color)
      // Each extra adds another 36dp dot plus a space4 gap, so the gradient row's four dots take
      // 144dp plus three gaps.
      extras.forEach { extra -> ColorDot(extra) }
    }
    Column(
      modifier = Modifier.weight(1f),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        text = name,
        color = LtTextPrimary,
        style = MaterialTheme.typography.titleMedium,
      )
      Text(
        text = value,
        color = LtTextSecondary,
        style = MaterialTheme.typography.bodyMedium,
      )
    }
  }
}

/**
 * Draws a 36dp swatch. background is clipped to the circle and the border is drawn over it. The
 * border is the primary text color at 25% alpha, so a swatch close to the screen background still
 * shows an outline.
 */
@Composable
private fun ColorDot(color: Color) {
  Box(
    modifier = Modifier
      .size(36.dp)
      .background(color, CircleShape)
      .border(1.dp, LtTextPrimary.copy(alpha = .25f), CircleShape),
  )
}

// Side by side on wide layouts (600dp and up), stacked otherwise.
@Composable
internal fun AdaptivePair(
  first: @Composable () -> Unit,
  second: @Composable () -> Unit,
) {
  // fillMaxWidth makes the measured constraint the full width offered by the parent, so the choice
  // follows the section width rather than the children's content size.
  BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
    // maxWidth is the incoming constraint, not the children's size. For example, a 360dp phone
    // minus screen padding falls below 600dp and stacks the pair, while a 960dp TV width places it
    // in a row.
    if (maxWidth >= 600.dp) {
      Row(
        horizontalArrangement = Arrangement.spacedBy(LtDimensions.space12),
        verticalAlignment = Alignment.Top,
      ) {
        // Equal weights split the row into two halves after spacing. TopStart pins a child
        // narrower than its half, such as the 300dp-capped states, to the top-left corner instead
        // of centering it.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) { first() }
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) { second() }
      }
    } else {
      Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space12)) {
        // In the stacked branch, neither child is wrapped in a Box, so each keeps its own width
        // cap and is laid out by the Column's default start alignment.
        first()
        second()
      }
    }
  }
}
