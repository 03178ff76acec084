package com.jalvomex.app.data.config

import com.jalvomex.app.data.model.AppConfig

/**
 * Keeps nothing: read() always finds no stored config.
 */
internal object NoOpAppConfigPersistence : AppConfigPersistence {
    override suspend fun read(): AppConfig? = null
    override suspend fun write(config: AppConfig) = Unit
}
