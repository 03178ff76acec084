/*
 * Packs the catalog repository, account repository, country list state and shared player session
 * into four refresh lambdas, then passes them to executeGlobalRefresh, which runs them.
 */
package com.jalvomex.app.navigation

import androidx.compose.runtime.MutableState
import com.jalvomex.app.data.account.AccountRepository
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.repository.CatalogRepository
import com.jalvomex.app.feature.player.SharedPlayerSession

/**
 * Runs the global refresh and always finishes the [guard] and clears the refreshing flag,
 * even if a step throws.
 */
internal suspend fun runGlobalRefresh(
    guard: GlobalRefreshGuard,
    repository: CatalogRepository,
    accountRepository: AccountRepository,
    accountCountries: MutableState<List<Country>>,
    sharedPlayerSession: SharedPlayerSession,
    isGlobalRefreshing: MutableState<Boolean>
) {
    try {
        // Each lambda only captures its dependencies, so nothing is fetched until
        // executeGlobalRefresh calls it.
        executeGlobalRefresh(
            refreshPackages = { refreshPackages(repository) },
            refreshAccount = { refreshAccount(accountRepository) },
            refreshCountries = { refreshCountries(repository, accountCountries) },
            refreshPlayer = { sharedPlayerSession.refreshCurrent() }
        )
    } finally {
        guard.finish()
        // The flag is cleared after the guard finishes, so anything reacting to the flag sees the
        // guard already finished.
        isGlobalRefreshing.value = false
    }
}
