/*
 * Entry activity that shows the launch splash screen and then hands the whole UI to the LatinGoApp
 * composable.
 */
package com.jalvomex.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.jalvomex.app.navigation.LatinGoApp

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate, as the splash screen library
        // requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContent { LatinGoApp() }
    }
}
