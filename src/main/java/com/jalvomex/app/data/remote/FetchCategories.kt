/*
 * Suspending extension that returns the repository's categories directly from loadCategories.
 */
package com.jalvomex.app.data.remote

import com.jalvomex.app.data.model.Category

internal suspend fun RemoteCatalogRepository.fetchCategories(): List<Category> = loadCategories()
