/*
 * Click handler that selects the category by storing its id in shared state, and in the same step
 * resets the shared query to an empty string.
 */
package com.jalvomex.app.feature.explore

import androidx.compose.runtime.MutableState
import com.jalvomex.app.data.model.Category

internal class CategorySelectClick(
    val category: Category,
    val selectedCategoryId: MutableState<String?>,
    val query: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        selectedCategoryId.value = category.id
        query.value = ""
    }

}
