package com.jalvomex.app.navigation

import com.jalvomex.app.data.account.AccountRepository

private suspend fun refreshAccountGlobally(accountRepository: AccountRepository) {
    // The returned result is never checked, so success and failure look the same here.
    accountRepository.refresh()
}
