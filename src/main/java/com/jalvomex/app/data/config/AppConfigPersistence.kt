package com.jalvomex.app.data.config

import com.jalvomex.app.data.model.AppConfig

/**
 * Persists only validated configs. write() validates the config itself and rejects
 * one that fails validation; read() returns null when nothing valid is stored.
 */
interface AppConfigPersistence {
    /**
     * Null covers both an empty store and stored values that fail validation.
     */
    suspend fun read(): AppConfig?
    suspend fun write(config: AppConfig)
}
