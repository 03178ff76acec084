/*
 * Draws one channel row inside a list already filtered to one category. The channel is taken from
 * items at the given index. Its subtitle joins the channel's country name with the selected
 * category's name. Its lock flag comes from the access evaluator, which checks the activations
 * against the packages of the Content state. The click handler is remembered per callback and
 * channel, so recomposition reuses it.
 */
package com.jalvomex.app.feature.explore

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.jalvomex.app.core.access.ChannelAccessEvaluator
import com.jalvomex.app.core.design.components.LtChannelRow
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country

class ExploreCategoryChannelItem(
  private val items: List<Any?>,
  private val countriesById: Map<String?, Country>,
  private val selectedCategory: Category,
  private val accessEvaluator: ChannelAccessEvaluator,
  private val activations: List<ActivationResult>,
  private val state: ExploreUiState,
  private val onOpenChannel: (Channel) -> Unit,
) {
  @Composable
  operator fun invoke(
    item: LazyItemScope,
    index: Int,
  ) {
    val channel = items[index] as Channel
    val countryName = countriesById[channel.countryId]?.name
    // listOfNotNull drops an unknown country, so country "Spain" with category "News" gives "Spain
    // · News", and no country match gives just "News".
    val metadata = listOfNotNull(countryName, selectedCategory.name).joinToString(" · ")
    // state must be ExploreUiState.Content, and any other state makes the cast throw.
    val locked = !accessEvaluator.evaluate(channel, activations, (state as ExploreUiState.Content).packages).accessible
    val onClick = remember(onOpenChannel, channel) {
      ExploreChannelClick(onOpenChannel, channel)
    }
    LtChannelRow(
      title = channel.name,
      subtitle = metadata,
      logoUrl = channel.logoUrl,
      isLocked = locked,
      modifier = Modifier.clickable(onClick = onClick),
    )
  }
}
