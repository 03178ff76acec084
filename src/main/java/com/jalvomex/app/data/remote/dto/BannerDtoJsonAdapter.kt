/*
 * Converts BannerDto to and from JSON with Moshi. fromJson walks the object one key at a time and
 * matches each name through options. Required values go into locals, while defaulted ones go into
 * optional, and a bit mask records which of those keys appeared. It then builds the object with
 * the ordinary constructor, or with the defaults constructor when some defaulted keys were absent;
 * that constructor is found by reflection and cached in constructorRef. toJson writes all thirteen
 * keys in the options order.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BannerDto>() {
    /**
     * Indexes 0 to 12 must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "subtitle", "imageUrl",
        "imageMobileUrl", "imageTvUrl", "resolvedImageUrl", "platformVisibility", "actionType",
        "actionValue", "sortOrder", "startsAt", "endsAt")

    /**
     * Shared by id, title and platformVisibility; fromJson turns a null from it into an error
     * instead of storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Reads the nine other string keys, where an explicit null is a legal value.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "subtitle")

    /**
     * Reads sortOrder, the only numeric key.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "sortOrder")

    /**
     * Holds the defaults constructor after its first lookup. If two threads race, both look it up
     * and store equal results.
     */
    @Volatile
    private var constructorRef: Constructor<BannerDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BannerDto)"

    override fun fromJson(reader: JsonReader): BannerDto {
        // Required values start as null so that an absent key can be detected after the loop.
        var id: String? = null
        var title: String? = null
        // Indexes 2 to 9, 11 and 12 are the defaulted fields; reading one clears its mask bit.
        val optional = arrayOfNulls<String>(13)
        var sortOrder: Int? = null
        // Starts with all 32 bits set. Reading subtitle (index 2) clears bit 2, giving -1 and ~4 =
        // 0xFFFFFFFB.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value wins.
            when (val index = reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails at once with a JsonDataException, while an absent key
                // fails only after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // platformVisibility defaults to "BOTH" but may not be null.
                7 -> {
                    optional[7] = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "platformVisibility", "platformVisibility", reader)
                    // The bit is cleared by hand because this branch replaces the else branch for
                    // index 7.
                    mask0 = mask0 and (1 shl 7).inv()
                }
                10 -> sortOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder",
                    "sortOrder", reader)
                else -> {
                    // The index here is 2 to 6, 8, 9, 11 or 12, so it fits optional's 13 slots and
                    // the shift stays below 32.
                    optional[index] = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl index).inv()
                }
            }
        }
        reader.endObject()
        // Checked only after endObject, so the whole object is consumed before a missing-key error
        // is thrown.
        val requiredId = id ?: throw Util.missingProperty("id", "id", reader)
        val requiredTitle = title ?: throw Util.missingProperty("title", "title", reader)
        val requiredSortOrder = sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader)
        // 0xffffe403 is -1 with bits 2 to 9, 11 and 12 cleared, so this path runs only when every
        // defaulted key was present, even with a null value.
        if (mask0 == 0xffffe403.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BannerDto(
                id = requiredId,
                title = requiredTitle,
                subtitle = optional[2],
                imageUrl = optional[3],
                imageMobileUrl = optional[4],
                imageTvUrl = optional[5],
                resolvedImageUrl = optional[6],
                platformVisibility = optional[7]!!,
                actionType = optional[8],
                actionValue = optional[9],
                sortOrder = requiredSortOrder,
                startsAt = optional[11],
                endsAt = optional[12],
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        val stringType = String::class.java
        // Parameters are the thirteen fields, then an int mask and the marker. The lookup throws
        // if BannerDto's constructor no longer has that shape.
        val localConstructor: Constructor<BannerDto> = constructorRef
            ?: BannerDto::class.java.getDeclaredConstructor(stringType, stringType, stringType, stringType,
                stringType, stringType, stringType, stringType, stringType, stringType,
                Int::class.javaPrimitiveType, stringType, stringType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Each set bit in the mask makes the constructor use that parameter's declared default,
        // and the final null fills the marker slot. When a body has only id, title and sortOrder,
        // the mask stays -1 and every defaulted field takes its default.
        return localConstructor.newInstance(
            requiredId, requiredTitle, optional[2], optional[3], optional[4], optional[5], optional[6],
            optional[7], optional[8], optional[9], requiredSortOrder, optional[11], optional[12], mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: BannerDto?) {
        if (value_ == null) {
            // Null is refused here; wrapping the adapter with nullSafe() adds null handling.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order, with nullable ones going through the nullable
        // adapter.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("imageMobileUrl")
        nullableStringAdapter.toJson(writer, value_.imageMobileUrl)
        writer.name("imageTvUrl")
        nullableStringAdapter.toJson(writer, value_.imageTvUrl)
        writer.name("resolvedImageUrl")
        nullableStringAdapter.toJson(writer, value_.resolvedImageUrl)
        writer.name("platformVisibility")
        stringAdapter.toJson(writer, value_.platformVisibility)
        writer.name("actionType")
        nullableStringAdapter.toJson(writer, value_.actionType)
        writer.name("actionValue")
        nullableStringAdapter.toJson(writer, value_.actionValue)
        writer.name("sortOrder")
        intAdapter.toJson(writer, value_.sortOrder)
        writer.name("startsAt")
        nullableStringAdapter.toJson(writer, value_.startsAt)
        writer.name("endsAt")
        nullableStringAdapter.toJson(writer, value_.endsAt)
        writer.endObject()
    }
}
