/*
 * Refreshes the account, then runs the callback currently held in the State only on success; a
 * failed result is silently dropped.
 */
package com.jalvomex.app.navigation

import androidx.compose.runtime.State
import com.jalvomex.app.data.account.AccountRepository

private suspend fun refreshAccountOnLifecycle(
    repository: AccountRepository,
    currentRefresh: State<() -> Boolean>,
) {
    repository.refresh()
        .onSuccess { currentRefresh.value() }
}
