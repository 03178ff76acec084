/*
 * Function object that pops the navigation controller's back stack each time it is invoked.
 */
package com.jalvomex.app.navigation

import androidx.navigation.NavHostController

private class PopBackStackRef(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
