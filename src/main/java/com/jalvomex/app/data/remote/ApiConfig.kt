package com.jalvomex.app.data.remote

object ApiConfig {
    /**
     * The trailing slash keeps "v1" as a directory when Retrofit and URI.resolve append relative
     * paths to it.
     */
    val baseUrl = "https://api.example/api/v1/"
}
