package com.jalvomex.app.navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import com.jalvomex.app.feature.player.SharedPlayerSession

/**
 * Cleanup handle that detaches the player controller from the lifecycle and then
 * releases the shared player session.
 */
internal class PlayerSessionDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val sharedPlayerSession: SharedPlayerSession
) : DisposableEffectResult {
    override fun dispose() {
        // The observer is removed before release, so no lifecycle callback reaches the controller
        // after release.
        lifecycleOwner.lifecycle.removeObserver(sharedPlayerSession.controller)
        sharedPlayerSession.release()
    }
}
