/*
 * Bundles an explanation text and an action label into one data value.
 */
package com.jalvomex.app.feature.common

data class ActivationCardCopy(val explanation: String, val action: String)
