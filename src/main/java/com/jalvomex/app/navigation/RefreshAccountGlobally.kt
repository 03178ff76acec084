package com.jalvomex.app.navigation

import com.jalvomex.app.data.account.AccountRepository

internal suspend fun refreshAccount(accountRepository: AccountRepository): Result<Unit> {
    // The result goes back to the caller, which re-checks the player only on success.
    return accountRepository.refresh()
}
