/*
 * Stores an AppConfig in a Preferences DataStore, with one key per field, and rebuilds it on read.
 * write() passes the config through validatedOrNull(), throws if that yields null, then writes
 * every field of the validated copy in one edit. Nullable fields that are null have their keys
 * removed. read() takes the current snapshot and returns null when no brand name is stored. It
 * fills other missing fields with defaults and checks the result with validatedOrNull() again.
 */
package com.jalvomex.app.data.config

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.AppFeatures
import com.jalvomex.app.data.model.AppSupport
import kotlinx.coroutines.flow.first

/**
 * Only read() and write() touch the stored preferences, and both go through the companion keys
 * below.
 */
internal class DataStoreAppConfigPersistence(context: Context) : AppConfigPersistence {
    /**
     * Uses applicationContext, so every instance shares the same application-wide DataStore and no
     * shorter-lived context is kept reachable.
     */
    private val dataStore = context.applicationContext.appConfigDataStore

    override suspend fun read(): AppConfig? {
        // first() takes one snapshot and does not observe later changes, so a write() that
        // finishes afterwards is seen only by the next read().
        val preferences = dataStore.data.first()
        // brand_name marks that a config is stored: without it the caller gets null, even if other
        // keys remain.
        val brandName = preferences[BRAND_NAME] ?: return null
        // Other missing keys fall back to defaults: colors and theme preset to AppConfig.BUILT_IN,
        // showSupport to true, updateEnabled to false, revision to 1 and the template to its
        // default constant. Plain optional fields become null. For example, a store holding only
        // brand_name "X" yields X with built-in colors and revision 1.
        return AppConfig(
            brandName = brandName,
            internalLogo = preferences[INTERNAL_LOGO],
            themePreset = preferences[THEME_PRESET] ?: AppConfig.BUILT_IN.themePreset,
            backgroundColor = preferences[BACKGROUND_COLOR] ?: AppConfig.BUILT_IN.backgroundColor,
            surfaceColor = preferences[SURFACE_COLOR] ?: AppConfig.BUILT_IN.surfaceColor,
            primaryColor = preferences[PRIMARY_COLOR] ?: AppConfig.BUILT_IN.primaryColor,
            secondaryColor = preferences[SECONDARY_COLOR] ?: AppConfig.BUILT_IN.secondaryColor,
            accentColor = preferences[ACCENT_COLOR] ?: AppConfig.BUILT_IN.accentColor,
            primaryTextColor = preferences[PRIMARY_TEXT_COLOR] ?: AppConfig.BUILT_IN.primaryTextColor,
            secondaryTextColor = preferences[SECONDARY_TEXT_COLOR] ?: AppConfig.BUILT_IN.secondaryTextColor,
            premiumColor = preferences[PREMIUM_COLOR] ?: AppConfig.BUILT_IN.premiumColor,
            promoColor = preferences[PROMO_COLOR] ?: AppConfig.BUILT_IN.promoColor,
            successColor = preferences[SUCCESS_COLOR] ?: AppConfig.BUILT_IN.successColor,
            errorColor = preferences[ERROR_COLOR] ?: AppConfig.BUILT_IN.errorColor,
            support = AppSupport(
                email = preferences[SUPPORT_EMAIL],
                phone = preferences[SUPPORT_PHONE],
                whatsapp = preferences[SUPPORT_WHATSAPP],
                website = preferences[SUPPORT_WEBSITE],
            ),
            features = AppFeatures(
                showSupport = preferences[SHOW_SUPPORT] ?: true,
            ),
            minimumVersion = preferences[MINIMUM_VERSION],
            latestVersion = preferences[LATEST_VERSION],
            updateEnabled = preferences[UPDATE_ENABLED] ?: false,
            latestVersionName = preferences[LATEST_VERSION_NAME],
            downloadUrl = preferences[DOWNLOAD_URL],
            releaseNotes = preferences[RELEASE_NOTES],
            revision = preferences[REVISION] ?: 1,
            updatedAt = preferences[UPDATED_AT],
            salesWhatsApp = preferences[SALES_WHATSAPP],
            salesEmail = preferences[SALES_EMAIL],
            requestMessageTemplate = preferences[REQUEST_TEMPLATE]
                ?: AppConfig.DEFAULT_REQUEST_MESSAGE_TEMPLATE,
        ).validatedOrNull()
    }

    /**
     * Stores the copy returned by validatedOrNull(), not the argument itself.
     */
    override suspend fun write(config: AppConfig) {
        // requireNotNull throws IllegalArgumentException with this message before any key is
        // touched, so a rejected config leaves the previous stored one in place.
        val validated = requireNotNull(config.validatedOrNull()) { "Only validated AppConfig can be persisted." }
        // edit applies every assignment in this block as one transaction, so read() never sees a
        // mix of old and new fields.
        dataStore.edit { preferences ->
            preferences[BRAND_NAME] = validated.brandName
            preferences[THEME_PRESET] = validated.themePreset
            preferences[BACKGROUND_COLOR] = validated.backgroundColor
            preferences[SURFACE_COLOR] = validated.surfaceColor
            preferences[PRIMARY_COLOR] = validated.primaryColor
            preferences[SECONDARY_COLOR] = validated.secondaryColor
            preferences[ACCENT_COLOR] = validated.accentColor
            preferences[PRIMARY_TEXT_COLOR] = validated.primaryTextColor
            preferences[SECONDARY_TEXT_COLOR] = validated.secondaryTextColor
            preferences[PREMIUM_COLOR] = validated.premiumColor
            preferences[PROMO_COLOR] = validated.promoColor
            preferences[SUCCESS_COLOR] = validated.successColor
            preferences[ERROR_COLOR] = validated.errorColor
            // showSupport, revision and updateEnabled are always written, so their read() defaults
            // only matter for a store that holds brand_name but lacks these keys.
            preferences[SHOW_SUPPORT] = validated.features.showSupport
            preferences[REVISION] = validated.revision
            preferences[REQUEST_TEMPLATE] = validated.requestMessageTemplate
            // A field that became null deletes its old key here. Setting only non-null values
            // would let read() bring back a previous logo, email, URL or version.
            preferences.writeNullable(INTERNAL_LOGO, validated.internalLogo)
            preferences.writeNullable(SUPPORT_EMAIL, validated.support.email)
            preferences.writeNullable(SUPPORT_PHONE, validated.support.phone)
            preferences.writeNullable(SUPPORT_WHATSAPP, validated.support.whatsapp)
            preferences.writeNullable(SUPPORT_WEBSITE, validated.support.website)
            preferences.writeNullable(MINIMUM_VERSION, validated.minimumVersion)
            preferences.writeNullable(LATEST_VERSION, validated.latestVersion)
            preferences[UPDATE_ENABLED] = validated.updateEnabled
            preferences.writeNullable(LATEST_VERSION_NAME, validated.latestVersionName)
            preferences.writeNullable(DOWNLOAD_URL, validated.downloadUrl)
            preferences.writeNullable(RELEASE_NOTES, validated.releaseNotes)
            preferences.writeNullable(UPDATED_AT, validated.updatedAt)
            preferences.writeNullable(SALES_WHATSAPP, validated.salesWhatsApp)
            preferences.writeNullable(SALES_EMAIL, validated.salesEmail)
        }
    }

    /**
     * Keeps null and absent equivalent in the store, which matches how read() turns a missing key
     * into null for these fields.
     */
    private fun <T> MutablePreferences.writeNullable(key: Preferences.Key<T>, value: T?) {
        if (value == null) remove(key) else set(key, value)
    }

    /**
     * These key names are the stored schema. Renaming a string orphans values already on disk, and
     * read() then treats them as missing.
     */
    private companion object {
        val BRAND_NAME = stringPreferencesKey("brand_name")
        val INTERNAL_LOGO = stringPreferencesKey("internal_logo")
        val THEME_PRESET = stringPreferencesKey("theme_preset")
        val BACKGROUND_COLOR = stringPreferencesKey("background_color")
        val SURFACE_COLOR = stringPreferencesKey("surface_color")
        val PRIMARY_COLOR = stringPreferencesKey("primary_color")
        val SECONDARY_COLOR = stringPreferencesKey("secondary_color")
        val ACCENT_COLOR = stringPreferencesKey("accent_color")
        val PRIMARY_TEXT_COLOR = stringPreferencesKey("primary_text_color")
        val SECONDARY_TEXT_COLOR = stringPreferencesKey("secondary_text_color")
        val PREMIUM_COLOR = stringPreferencesKey("premium_color")
        val PROMO_COLOR = stringPreferencesKey("promo_color")
        val SUCCESS_COLOR = stringPreferencesKey("success_color")
        val ERROR_COLOR = stringPreferencesKey("error_color")
        val SUPPORT_EMAIL = stringPreferencesKey("support_email")
        val SUPPORT_PHONE = stringPreferencesKey("support_phone")
        val SUPPORT_WHATSAPP = stringPreferencesKey("support_whatsapp")
        val SUPPORT_WEBSITE = stringPreferencesKey("support_website")
        val SHOW_SUPPORT = booleanPreferencesKey("show_support")
        val MINIMUM_VERSION = intPreferencesKey("minimum_version")
        val LATEST_VERSION = intPreferencesKey("latest_version")
        val UPDATE_ENABLED = booleanPreferencesKey("update_enabled")
        val LATEST_VERSION_NAME = stringPreferencesKey("latest_version_name")
        val DOWNLOAD_URL = stringPreferencesKey("download_url")
        val RELEASE_NOTES = stringPreferencesKey("release_notes")
        val REVISION = intPreferencesKey("revision")
        val UPDATED_AT = stringPreferencesKey("updated_at")
        val SALES_WHATSAPP = stringPreferencesKey("sales_whatsapp")
        val SALES_EMAIL = stringPreferencesKey("sales_email")
        val REQUEST_TEMPLATE = stringPreferencesKey("request_template")
    }
}
