/*
 * Returns fixed screen copy, much of it empty or null, and holds no state.
 */
package com.jalvomex.app.feature.common

fun exploreSupportingTexts(): List<String> = emptyList()

fun accountPrimaryHeader(): PrimaryHeaderCopy = PrimaryHeaderCopy(
    title = null,
    subtitle = null,
)

/**
 * Arguments are positional, so their order must match ActivationCardCopy's parameter order.
 */
fun activationCardCopy(): ActivationCardCopy = ActivationCardCopy(
    "¿Ya recibiste un código?",
    "ACTIVAR CÓDIGO",
)

fun homeSupportingText(): String? = null
