/*
 * Parses and writes the app's catalog, account and activation DTOs with a Moshi instance built
 * with no extra adapters or factories. The checks cover three rules: absent optional keys take
 * their defaults, missing required keys or a null for a non-null field raise JsonDataException,
 * and request bodies leave null fields out. The country and channel JSON strings are spliced into
 * the page, detail and failure cases, so changing either one affects all three tests.
 */
package com.jalvomex.app.data.remote

import com.jalvomex.app.data.account.DataResponse
import com.jalvomex.app.data.account.ProfileBody
import com.jalvomex.app.data.account.ProfileDto
import com.jalvomex.app.data.activation.RedeemActivationEnvelopeDto
import com.jalvomex.app.data.remote.dto.ApiDetailResponse
import com.jalvomex.app.data.remote.dto.BannerDto
import com.jalvomex.app.data.remote.dto.ChannelDto
import com.jalvomex.app.data.remote.dto.PackageDetailDto
import com.jalvomex.app.data.remote.dto.PaginatedResponse
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

/** The app's Moshi has no reflection, so each of these shapes goes through a hand-written adapter. */
class JsonAdaptersTest {
    private val moshi = Moshi.Builder().build()
    /**
     * This string is embedded whole inside channel, and its code key is the one a failure case
     * strips out.
     */
    private val country = """{"id":"cu","name":"Cuba","slug":"cuba","code":"CU","sortOrder":1}"""
    /**
     * The channel JSON has no platformVisibility key, so parsing it shows the default.
     */
    private val channel = """{"id":"c1","name":"Canal Uno","slug":"canal-uno","accessType":"FREE","isLive":true,
        "isFeatured":false,"sortOrder":2,"country":$country,"categories":[{"id":"n","name":"Noticias","slug":"noticias","sortOrder":1}]}"""

    @Test
    fun catalogShapesParseWithTheirDefaults() {
        val pageType = Types.newParameterizedType(PaginatedResponse::class.java, ChannelDto::class.java)
        val page = moshi.adapter<PaginatedResponse<ChannelDto>>(pageType).fromJson(
            """{"data":[$channel],"meta":{"page":1,"limit":100,"total":1,"totalPages":1},"extra":0}""")!!
        assertEquals("CU", page.data.single().country.code)
        // With platformVisibility absent, the parsed value falls back to BOTH.
        assertEquals("BOTH", page.data.single().platformVisibility)
        assertEquals(1, page.meta.totalPages)

        val detailType = Types.newParameterizedType(ApiDetailResponse::class.java, PackageDetailDto::class.java)
        val detail = moshi.adapter<ApiDetailResponse<PackageDetailDto>>(detailType).fromJson(
            """{"data":{"id":"p","name":"Plus","slug":"plus","isFeatured":true,"sortOrder":1,"channelCount":1,
            "variants":[{"id":"v","price":"9.99","currency":"USD","durationDays":30,"sortOrder":1}],"channels":[$channel]}}""")!!.data
        assertEquals(listOf("c1"), detail.toDomain().channelIds)
        // The variant JSON has no name key, so the parsed name is null.
        assertNull(detail.variants.single().name)
        // The price stays the string written in the JSON and is not turned into a number.
        assertEquals("9.99", detail.toDomain().variants.single().price)

        val banner = moshi.adapter(BannerDto::class.java).fromJson(
            """{"id":"b","title":"Hola","sortOrder":1,"actionType":"PACKAGE","actionValue":"p","imageUrl":"/img/b.png"}""")!!
        assertEquals("BOTH", banner.platformVisibility)
        // The banner JSON carries no label; the domain model gives a PACKAGE action the label VER
        // PAQUETE and uses actionValue as its target.
        assertEquals("VER PAQUETE", banner.toDomain().actionLabel)
        assertEquals("p", banner.toDomain().actionTarget)
    }

    @Test
    fun requiredKeysAndNonNullDefaultsAreEnforced() {
        assertThrows(JsonDataException::class.java) {
            // sortOrder and the action fields are missing, which must fail rather than default.
            moshi.adapter(BannerDto::class.java).fromJson("""{"id":"b","title":"Hola"}""")
        }
        assertThrows(JsonDataException::class.java) {
            // An explicit null for platformVisibility is rejected even though an absent key would
            // default to BOTH.
            moshi.adapter(BannerDto::class.java).fromJson("""{"id":"b","title":"Hola","sortOrder":1,"platformVisibility":null}""")
        }
        assertThrows(JsonDataException::class.java) {
            // Removing code from the nested country must fail the whole channel, so errors from
            // nested objects propagate.
            moshi.adapter(ChannelDto::class.java).fromJson(channel.replace(""""code":"CU",""", ""))
        }
    }

    @Test
    fun accountAndActivationShapesRoundTrip() {
        val profileType = Types.newParameterizedType(DataResponse::class.java, ProfileDto::class.java)
        val profile = moshi.adapter<DataResponse<ProfileDto>>(profileType).fromJson(
            """{"data":{"id":"u","fullName":"Ana","phone":null,"countryId":"cu","country":{"id":"cu","name":"Cuba","code":"CU"}}}""")!!.data
        // Both a key sent as null (phone) and a key left out (email) end up null in the parsed
        // profile.
        assertEquals(ProfileDto("u", "Ana", null, null, "cu", profile.country), profile)
        assertEquals("Cuba", profile.country?.name)

        // Nulls are left out of request bodies, as Retrofit's Moshi converter writes them.
        assertEquals("""{"fullName":"Ana","countryId":"cu"}""", moshi.adapter(ProfileBody::class.java).toJson(ProfileBody("Ana", null, null, "cu")))

        // The activation payload's package key is read into packageInfo, and its variant has only
        // an id.
        val redeemed = moshi.adapter(RedeemActivationEnvelopeDto::class.java).fromJson(
            """{"data":{"activationId":"a","package":{"id":"p","name":"Plus"},"variant":{"id":"v"},
            "activatedAt":"2025-01-01T00:00:00Z","expiresAt":"2025-01-31T00:00:00Z","durationDays":30,"status":"ACTIVE"}}""")!!.data
        assertEquals("Plus", redeemed.packageInfo.name)
        // A variant without a name key parses with a null name rather than failing.
        assertNull(redeemed.variant.name)
    }
}
