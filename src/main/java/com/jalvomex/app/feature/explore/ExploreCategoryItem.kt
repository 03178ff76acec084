/*
 * Draws one category row whose subtitle is the number of channels in that category, counted from
 * the Content state. Tapping the row runs a remembered handler that receives the category and both
 * mutable states.
 */
package com.jalvomex.app.feature.explore

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.jalvomex.app.core.design.components.LtCategoryRow
import com.jalvomex.app.data.model.Category

class ExploreCategoryItem(
  private val items: List<Any?>,
  private val state: ExploreUiState,
  private val selectedCategoryId: MutableState<String?>,
  private val query: MutableState<String>,
) {
  @Composable
  operator fun invoke(
    item: LazyItemScope,
    index: Int,
  ) {
    val category = items[index] as Category
    // Counts the channels whose categoryIds contain this id, so a channel listed under three
    // categories counts once in each of them; a non-Content state makes the cast throw.
    val channelCount = (state as ExploreUiState.Content).channels.count { category.id in it.categoryIds }
    // The handler is rebuilt only when the category or either state holder changes.
    val onClick = remember(selectedCategoryId, category, query) {
      CategorySelectClick(category, selectedCategoryId, query)
    }
    LtCategoryRow(
      title = category.name,
      subtitle = channelCountLabel(channelCount),
      modifier = Modifier.clickable(onClick = onClick),
    )
  }
}
