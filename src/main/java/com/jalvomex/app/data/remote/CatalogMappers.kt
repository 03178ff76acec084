/*
 * Converts the remote DTOs into domain models. Fields the DTOs lack are filled with fixed values,
 * and relative media paths are turned into absolute URLs against ApiConfig.baseUrl. Package
 * mappers pass their own id down to each variant. Only the detail DTO supplies channel ids.
 */
package com.jalvomex.app.data.remote

import com.jalvomex.app.data.model.AccessType
import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.AppFeatures
import com.jalvomex.app.data.model.AppSupport
import com.jalvomex.app.data.model.Banner
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.model.Package
import com.jalvomex.app.data.model.PackageVariant
import com.jalvomex.app.data.remote.dto.AppConfigDto
import com.jalvomex.app.data.remote.dto.BannerDto
import com.jalvomex.app.data.remote.dto.CategoryDto
import com.jalvomex.app.data.remote.dto.ChannelDto
import com.jalvomex.app.data.remote.dto.CountryDto
import com.jalvomex.app.data.remote.dto.PackageDetailDto
import com.jalvomex.app.data.remote.dto.PackageDto
import com.jalvomex.app.data.remote.dto.PackageVariantDto
import java.net.URI

/**
 * Every mapped country is marked active, whatever the server holds.
 */
fun CountryDto.toDomain(): Country {
    return Country(
        id = id,
        name = name,
        slug = slug,
        code = code,
        isActive = true,
        sortOrder = sortOrder
    )
}

/**
 * The slug doubles as the icon key, and every category comes out featured.
 */
fun CategoryDto.toDomain(): Category {
    return Category(
        id = id,
        name = name,
        iconKey = slug,
        isFeatured = true,
        sortOrder = sortOrder,
        slug = slug
    )
}

/**
 * AccessType.valueOf throws IllegalArgumentException unless accessType matches a constant name
 * exactly. shortName takes the uppercased first letter of up to three space-separated words, so
 * "canal uno deportes plus" gives "CUD". Empty pieces from repeated spaces are skipped.
 */
fun ChannelDto.toDomain(): Channel {
    return Channel(
        id = id,
        slug = slug,
        name = name,
        logoUrl = logoUrl?.let { resolvePublicMediaUrl(it) },
        countryId = country.id,
        categoryIds = categories.map { it.id },
        accessType = AccessType.valueOf(accessType),
        sortOrder = sortOrder,
        isFeatured = isFeatured,
        description = description,
        shortName = name.split(" ").mapNotNull { it.firstOrNull()?.uppercase() }.take(3).joinToString("")
    )
}

/**
 * The parent id comes from the caller. Device limit is fixed at 1 and no promo price is set.
 */
fun PackageVariantDto.toDomain(packageId: String): PackageVariant {
    return PackageVariant(
        id = id,
        packageId = packageId,
        durationDays = durationDays,
        deviceLimit = 1,
        currency = currency,
        price = price,
        promoPrice = null,
        name = name,
        sortOrder = sortOrder
    )
}

/**
 * A null description becomes an empty string, and channel ids come from the embedded channel list.
 */
fun PackageDetailDto.toDomain(): Package {
    return Package(
        id = id,
        slug = slug,
        name = name,
        description = description ?: "",
        imageUrl = imageUrl?.let { resolvePublicMediaUrl(it) },
        channelCount = channelCount,
        isFeatured = isFeatured,
        sortOrder = sortOrder,
        channelIds = channels.map { it.id },
        variants = variants.map { it.toDomain(id) }
    )
}

/**
 * The list form carries no channels, so channelIds is empty even when channelCount is positive.
 * Callers needing ids must fetch the detail.
 */
fun PackageDto.toDomain(): Package {
    return Package(
        id = id,
        slug = slug,
        name = name,
        description = description ?: "",
        imageUrl = imageUrl?.let { resolvePublicMediaUrl(it) },
        channelCount = channelCount,
        isFeatured = isFeatured,
        sortOrder = sortOrder,
        channelIds = emptyList(),
        variants = variants.map { it.toDomain(id) }
    )
}

fun BannerDto.toDomain(): Banner {
    // The image prefers resolvedImageUrl, then imageMobileUrl, then imageUrl. actionLabel is null for
    // any actionType other than the four exact, case-sensitive values.
    return Banner(
        id = id,
        title = title,
        subtitle = subtitle ?: "",
        imageUrl = (resolvedImageUrl ?: imageMobileUrl ?: imageUrl)?.let { resolvePublicMediaUrl(it) },
        actionLabel = when (actionType) {
            "PACKAGE" -> "VER PAQUETE"
            "CHANNEL" -> "VER CANAL"
            "EXTERNAL_URL" -> "ABRIR ENLACE"
            "EXPLORE" -> "EXPLORAR"
            else -> null
        },
        actionTarget = actionValue,
        sortOrder = sortOrder
    )
}

/**
 * Only internalLogo goes through media resolution. downloadUrl and the other strings pass through
 * unchanged, and support and features are rebuilt as domain objects.
 */
fun AppConfigDto.toDomain(): AppConfig {
    return AppConfig(
        brandName = brandName,
        internalLogo = internalLogo?.let { resolvePublicMediaUrl(it) },
        themePreset = themePreset,
        backgroundColor = backgroundColor,
        surfaceColor = surfaceColor,
        primaryColor = primaryColor,
        secondaryColor = secondaryColor,
        accentColor = accentColor,
        primaryTextColor = primaryTextColor,
        secondaryTextColor = secondaryTextColor,
        premiumColor = premiumColor,
        promoColor = promoColor,
        successColor = successColor,
        errorColor = errorColor,
        support = AppSupport(
            email = support.email,
            phone = support.phone,
            whatsapp = support.whatsapp,
            website = support.website
        ),
        features = AppFeatures(
            showSupport = features.showSupport
        ),
        minimumVersion = minimumVersion,
        latestVersion = latestVersion,
        updateEnabled = updateEnabled,
        latestVersionName = latestVersionName,
        downloadUrl = downloadUrl,
        releaseNotes = releaseNotes,
        revision = revision,
        updatedAt = updatedAt,
        salesWhatsApp = salesWhatsApp,
        salesEmail = salesEmail,
        requestMessageTemplate = requestMessageTemplate
    )
}

// Relative media paths are resolved against the API base URL.
private fun resolvePublicMediaUrl(value: String): String {
    return if (value.startsWith("http://") || value.startsWith("https://")) value
    else URI(ApiConfig.baseUrl).resolve(value).toString()
}
