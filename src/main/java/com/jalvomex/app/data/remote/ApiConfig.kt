package com.jalvomex.app.data.remote

import com.jalvomex.app.BuildConfig

object ApiConfig {
    /**
     * Names a server to use instead of the build's, e.g. one on this machine for runs and tests.
     */
    const val BASE_URL_PROPERTY = "latingo.api.baseUrl"

    /**
     * The trailing slash keeps "v1" as a directory when Retrofit and URI.resolve append relative
     * paths to it. Read on every use, so a changed setting applies to the next repository built.
     */
    val baseUrl: String get() = System.getProperty(BASE_URL_PROPERTY) ?: BuildConfig.LATINGO_API_BASE_URL
}
