/*
 * Serves a fixed in-memory catalog of countries, categories, channels, packages, banners and one
 * app config through the CatalogRepository suspend getters. The lists are built once at
 * construction, and the init block then runs validateIntegrity, so a broken cross-reference or
 * duplicate ID fails construction instead of reaching callers. Packages are made through
 * createPackage, which gives each one exactly one variant whose ID and packageId come from the
 * package ID.
 */
package com.jalvomex.app.data.repository

import com.jalvomex.app.data.model.AccessType
import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.Banner
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.model.Package
import com.jalvomex.app.data.model.PackageVariant

class MockCatalogRepository : CatalogRepository {
    /**
     * Channels point at these by id through countryId, so removing or renaming one needs matching
     * channel edits.
     */
    private val countries = listOf(
        Country(id = "country-mx", name = "México", code = "MX", isFeatured = true, sortOrder = 1),
        Country(id = "country-co", name = "Colombia", code = "CO", isFeatured = true, sortOrder = 2),
        Country(id = "country-ar", name = "Argentina", code = "AR", sortOrder = 3),
        Country(id = "country-do", name = "República Dominicana", code = "DO", sortOrder = 4),
        Country(id = "country-cu", name = "Cuba", code = "CU", sortOrder = 5),
    )

    /**
     * Referenced from Channel.categoryIds; every entry here is featured.
     */
    private val categories = listOf(
        Category(id = "category-news", name = "Noticias", slug = "news", isFeatured = true, sortOrder = 1),
        Category(id = "category-sports", name = "Deportes", slug = "sports", isFeatured = true, sortOrder = 2),
        Category(id = "category-music", name = "Música", slug = "music", isFeatured = true, sortOrder = 3),
        Category(id = "category-kids", name = "Infantil", slug = "kids", isFeatured = true, sortOrder = 4),
        Category(id = "category-entertainment", name = "Entretenimiento", slug = "entertainment", isFeatured = true, sortOrder = 5),
        Category(id = "category-culture", name = "Cultura", slug = "culture", isFeatured = true, sortOrder = 6),
    )

    /**
     * Must stay declared before packages, because the premium package reads this list and property
     * initializers run top to bottom.
     */
    private val channels = listOf(
        Channel(id = "channel-news-24", name = "Noticias 24", countryId = "country-mx", categoryIds = listOf("category-news"), accessType = AccessType.FREE, isFeatured = true, description = "Información ficticia durante todo el día.", shortName = "N24"),
        Channel(id = "channel-sports-max", name = "Deportes Max", countryId = "country-co", categoryIds = listOf("category-sports"), accessType = AccessType.PREMIUM, isFeatured = true, shortName = "DM"),
        Channel(id = "channel-music-live", name = "Música Viva", countryId = "country-ar", categoryIds = listOf("category-music", "category-entertainment"), accessType = AccessType.FREE, shortName = "MV"),
        Channel(id = "channel-caribbean", name = "Canal Caribe", countryId = "country-cu", categoryIds = listOf("category-entertainment"), accessType = AccessType.PACKAGE, shortName = "CC"),
        Channel(id = "channel-latin-cinema", name = "Cine Latino", countryId = "country-do", categoryIds = listOf("category-entertainment"), accessType = AccessType.PREMIUM, isFeatured = true, shortName = "CL"),
        Channel(id = "channel-kids-world", name = "Kids Mundo", countryId = "country-mx", categoryIds = listOf("category-kids"), accessType = AccessType.PACKAGE, shortName = "KM"),
        Channel(id = "channel-culture-tv", name = "Cultura TV", countryId = "country-co", categoryIds = listOf("category-culture"), accessType = AccessType.FREE, shortName = "CTV"),
        Channel(id = "channel-current-plus", name = "Actualidad Plus", countryId = "country-ar", categoryIds = listOf("category-news"), accessType = AccessType.PACKAGE, shortName = "AP"),
    )

    /**
     * The premium package takes every channel through channels.map, so a new channel joins it
     * automatically; the other two list IDs by hand, which validateIntegrity checks.
     */
    private val packages = listOf(
        createPackage(
            id = "package-basic",
            name = "Latino Básico",
            description = "Selección ficticia para una presentación inicial.",
            channelIds = listOf("channel-news-24", "channel-music-live", "channel-culture-tv"),
            price = "5.99",
            sortOrder = 1,
        ),
        createPackage(
            id = "package-plus",
            name = "Latino Plus",
            description = "Catálogo ficticio ampliado para probar futuras pantallas.",
            channelIds = listOf("channel-news-24", "channel-sports-max", "channel-music-live", "channel-caribbean", "channel-kids-world"),
            price = "9.99",
            promoPrice = "7.99",
            isFeatured = true,
            sortOrder = 2,
        ),
        createPackage(
            id = "package-premium",
            name = "Latino Premium",
            description = "Ejemplo ficticio del nivel visual más completo.",
            channelIds = channels.map(Channel::id),
            price = "14.99",
            sortOrder = 3,
        ),
    )

    private val banners = listOf(
        Banner(id = "banner-welcome", title = "Todo en un solo lugar", subtitle = "Contenido ficticio para preparar futuras pantallas.", actionLabel = "EXPLORAR", actionTarget = "mock://catalog", sortOrder = 1),
        Banner(id = "banner-discover", title = "Descubre algo nuevo", subtitle = "Esta promoción es únicamente una muestra visual.", actionLabel = "VER MUESTRA", actionTarget = "mock://featured", sortOrder = 2),
    )

    private val appConfig = AppConfig(
        brandName = "Sonrisas",
        primaryColor = "#00D1D8",
        revision = 1,
        updatedAt = null,
    )

    /**
     * Sits after all property initializers so every list is set when validation runs; check throws
     * IllegalStateException carrying all messages joined with commas.
     */
    init {
        val integrityErrors = validateIntegrity()
        check(integrityErrors.isEmpty()) {
            "Los datos ficticios del catálogo no son válidos: ${integrityErrors.joinToString()}"
        }
    }

    /**
     * Each getter returns the same list instance on every call; nothing is loaded or rebuilt.
     */
    override suspend fun getChannels(): List<Channel> = channels
    override suspend fun getCountries(): List<Country> = countries
    override suspend fun getCategories(): List<Category> = categories
    override suspend fun getPackages(): List<Package> = packages
    override suspend fun getBanners(): List<Banner> = banners
    override suspend fun getAppConfig(): AppConfig = appConfig

    /**
     * Collects every problem instead of stopping at the first and returns an empty list when the
     * data is consistent; messages are Spanish to match the init failure text.
     */
    fun validateIntegrity(): List<String> {
        val errors = mutableListOf<String>()
        val countryIds = countries.map(Country::id).toSet()
        val categoryIds = categories.map(Category::id).toSet()
        // Lookup sets for the reference checks below; the uniqueness checks use the raw lists,
        // since a set would hide duplicates.
        val channelIds = channels.map(Channel::id).toSet()

        checkUniqueIds("Channel", channels.map(Channel::id), errors)
        checkUniqueIds("Country", countries.map(Country::id), errors)
        checkUniqueIds("Category", categories.map(Category::id), errors)
        checkUniqueIds("Package", packages.map(Package::id), errors)
        // Variant IDs come from createPackage as the package ID plus a fixed suffix, so this fails
        // only if package IDs repeat or a variant is built another way.
        checkUniqueIds("PackageVariant", packages.flatMap(Package::variants).map(PackageVariant::id), errors)

        // A channel adds one error for a missing country and one per missing category, so a
        // channel with two unknown categories adds two messages.
        channels.forEach { channel ->
            if (channel.countryId !in countryIds) errors += "${channel.id} referencia un país inexistente."
            channel.categoryIds.filterNot(categoryIds::contains).forEach { id ->
                errors += "${channel.id} referencia la categoría inexistente $id."
            }
        }
        packages.forEach { pack ->
            pack.channelIds.filterNot(channelIds::contains).forEach { id ->
                errors += "${pack.id} referencia el canal inexistente $id."
            }
            // Guards the back-reference; createPackage sets packageId to the package's own id, so
            // this matters only for variants built by hand.
            pack.variants.forEach { variant ->
                if (variant.packageId != pack.id) errors += "${variant.id} referencia un paquete incorrecto."
            }
        }
        return errors
    }

    /**
     * Builds a package with a single 30-day, one-device USD variant; for "package-plus" that is
     * variant "package-plus-30d-1device" priced "9.99" with promo "7.99", prices kept as strings.
     */
    private fun createPackage(
        id: String,
        name: String,
        description: String,
        channelIds: List<String>,
        price: String,
        promoPrice: String? = null,
        isFeatured: Boolean = false,
        sortOrder: Int,
    ) = Package(
        id = id,
        name = name,
        description = description,
        isFeatured = isFeatured,
        sortOrder = sortOrder,
        channelIds = channelIds,
        variants = listOf(
            PackageVariant(
                id = "$id-30d-1device",
                packageId = id,
                durationDays = 30,
                deviceLimit = 1,
                currency = "USD",
                price = price,
                promoPrice = promoPrice,
            ),
        ),
    )

    /**
     * Compares the list size with its distinct size, so ["a","b","a"] gives 3 against 2 and adds
     * one message per label no matter how many duplicates there are.
     */
    private fun checkUniqueIds(label: String, ids: List<String>, errors: MutableList<String>) {
        if (ids.size != ids.distinct().size) errors += "$label contiene IDs duplicados."
    }
}
