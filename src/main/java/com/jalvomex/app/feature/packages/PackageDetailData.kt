package com.jalvomex.app.feature.packages

import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.model.Package

/**
 * Holds everything the package detail view loads as one value.
 */
internal data class PackageDetailData(
    val packages: List<Package>,
    val channels: List<Channel>,
    val countries: List<Country>,
    val categories: List<Category>,
    val appConfig: AppConfig,
)
