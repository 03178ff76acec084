/*
 * Renders one selectable access-type chip in a lazy list. It looks up the item by index and
 * compares it with the current selection. A Surface then switches its fill, text colour and font
 * weight on that match. Clicks report the item, including a null entry, back through onSelected.
 */
package com.jalvomex.app.feature.explore

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtSurface
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.data.model.AccessType

@Composable
internal fun LazyItemScope.AccessTypeItemContent(
    index: Int,
    items: List<AccessType?>,
    selected: AccessType?,
    onSelected: (AccessType?) -> Unit,
) {
    val type = items[index]
    // Uses equality, not identity, so a null entry matches a null selection and shows as selected
    // while nothing is chosen.
    val isSelected = selected == type
    // Keyed on both the callback and the item, so the same lambda is reused across recompositions
    // until either changes.
    val onClick = remember(onSelected, type) {
        {
            onSelected(type)
        }
    }

    Surface(
        onClick = onClick,
        shape = MaterialTheme.shapes.small,
        color = if (isSelected) LtPrimary.copy(alpha = 0.20f) else LtSurface,
        contentColor = if (isSelected) LtPrimary else LtTextSecondary,
    ) {
        // Colour is left unspecified so the text takes the Surface's contentColor, which already
        // follows the selection.
        Text(
            text = accessTypeDisplayLabel(type),
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            style = MaterialTheme.typography.labelSmall,
            color = Color.Unspecified,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}
