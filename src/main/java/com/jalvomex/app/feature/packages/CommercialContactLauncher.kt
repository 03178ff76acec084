/*
 * Opens contact channels for a package: WhatsApp through a helper that supplies targets, and email
 * through a mailto SENDTO intent. Both paths end in startSafely, so each public method returns
 * false instead of throwing when no activity can handle the intent.
 */
package com.jalvomex.app.feature.packages

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jalvomex.app.core.util.WhatsAppTarget
import com.jalvomex.app.core.util.buildCommercialEmailSubject
import com.jalvomex.app.core.util.buildMailtoUri
import com.jalvomex.app.core.util.buildWhatsAppUrl
import com.jalvomex.app.core.util.launchWhatsAppWithFallback

class CommercialContactLauncher(private val context: Context) {

    fun openWhatsApp(phone: String, message: String): Boolean {
        val whatsappUrl = buildWhatsAppUrl(phone, message)
        val whatsappUri = Uri.parse(whatsappUrl)

        return launchWhatsAppWithFallback { target ->
            val intent = when (target) {
                WhatsAppTarget.NORMAL -> Intent(Intent.ACTION_VIEW, whatsappUri)
                    .setPackage("com.whatsapp")
                WhatsAppTarget.BUSINESS -> Intent(Intent.ACTION_VIEW, whatsappUri)
                    .setPackage("com.whatsapp.w4b")
                WhatsAppTarget.BROWSER -> Intent(Intent.ACTION_VIEW, whatsappUri)
            }
            startSafely(intent)
        }
    }

    fun openEmail(email: String, packageName: String, message: String): Boolean {
        val mailtoUri = Uri.parse(
            buildMailtoUri(
                email = email,
                subject = buildCommercialEmailSubject(packageName),
                body = message,
            )
        )

        return startSafely(Intent(Intent.ACTION_SENDTO, mailtoUri))
    }

    /**
     * Only ActivityNotFoundException is caught; any other exception from startActivity still
     * propagates to the caller.
     */
    private fun startSafely(intent: Intent): Boolean =
        try {
            context.startActivity(intent)
            true
        } catch (_: ActivityNotFoundException) {
            false
        }
}
