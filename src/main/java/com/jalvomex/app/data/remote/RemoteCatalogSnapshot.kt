package com.jalvomex.app.data.remote

import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.Banner
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.model.Package

/**
 * Catálogo completo obtenido de la API.
 */
data class RemoteCatalogSnapshot(
    val countries: List<Country>,
    val categories: List<Category>,
    val channels: List<Channel>,
    val packages: List<Package>,
    val banners: List<Banner>,
    val appConfig: AppConfig
)
