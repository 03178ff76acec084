package com.jalvomex.app.core.config

import com.jalvomex.app.BuildConfig

/**
 * What this build was made for: the brand it shows and the hosts that update downloads may come
 * from.
 */
data class ClientProfile(
    val appName: String,
    val allowedUpdateHosts: Set<String>,
) {
    companion object {
        /**
         * UPDATE_ALLOWED_HOSTS may list several hosts, separated by commas.
         */
        val COMPILED = ClientProfile(
            appName = BuildConfig.LOCAL_BRAND_NAME,
            allowedUpdateHosts = BuildConfig.UPDATE_ALLOWED_HOSTS.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet(),
        )
    }
}
