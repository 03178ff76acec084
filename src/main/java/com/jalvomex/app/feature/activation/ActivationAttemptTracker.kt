/*
 * Keeps one request id per normalized activation code, so resubmitting the same code reuses it; a
 * changed code or finishAttempt drops the id, and the next requestIdFor call makes a fresh one.
 */
package com.jalvomex.app.feature.activation

import java.util.UUID

class ActivationAttemptTracker(
    private val requestIdFactory: () -> String = { UUID.randomUUID().toString() }
) {
    private var codeKey: String? = null
    private var requestId: String? = null

    fun requestIdFor(code: String): String {
        val nextCodeKey = ActivationCodeInput.normalize(code)
        if (nextCodeKey != codeKey) {
            codeKey = nextCodeKey
            requestId = null
        }
        return requestId ?: requestIdFactory().also { requestId = it }
    }

    fun onCodeChanged(code: String) {
        val nextCodeKey = ActivationCodeInput.normalize(code)
        // Edits reset only while an attempt is tracked; before the first requestIdFor call codeKey
        // is null, so typing changes nothing.
        if (codeKey != null && codeKey != nextCodeKey) {
            codeKey = nextCodeKey
            requestId = null
        }
    }

    fun finishAttempt() {
        codeKey = null
        requestId = null
    }
}
