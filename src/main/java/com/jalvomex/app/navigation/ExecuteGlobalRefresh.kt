package com.jalvomex.app.navigation

/**
 * The global refresh's steps in order: a catalog failure is swallowed and does not stop the
 * account refresh, the player is re-checked only when the account refresh succeeds, and the
 * countries keep their old value if reloading fails.
 */
internal suspend fun executeGlobalRefresh(
    refreshPackages: suspend () -> Unit,
    refreshAccount: suspend () -> Result<Unit>,
    refreshCountries: suspend () -> Unit,
    refreshPlayer: () -> Boolean,
) {
    runCatching { refreshPackages() }
    refreshAccount().onSuccess { refreshPlayer() }
    runCatching { refreshCountries() }
}
