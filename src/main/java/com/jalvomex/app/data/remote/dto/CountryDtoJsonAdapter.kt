/*
 * Converts CountryDto to and from JSON with Moshi. fromJson collects the five keys in whatever
 * order they arrive, skips names it does not know, and builds the object after endObject. A key
 * that is absent or holds null raises a JsonDataException, so no field ever falls back to a
 * default. toJson writes the five keys in the options order.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CountryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CountryDto>() {
    /**
     * Indexes 0 to 4 must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "slug", "code",
        "sortOrder")

    /**
     * Serves id, name, slug and code alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Used only for sortOrder.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "sortOrder")

    override fun toString(): String = "GeneratedJsonAdapter(CountryDto)"

    override fun fromJson(reader: JsonReader): CountryDto {
        var id: String? = null
        var name: String? = null
        var slug: String? = null
        var code: String? = null
        var sortOrder: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order, and a repeated key keeps the later value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
                // code passes through unchanged; no format check is made on it.
                3 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                4 -> sortOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder",
                    "sortOrder", reader)
            }
        }
        reader.endObject()
        // The first missing key in field order is the one reported; for example, a body without
        // name or code reports name.
        return CountryDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
            sortOrder = sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryDto?) {
        if (value_ == null) {
            // Null is refused here; wrap the adapter with nullSafe() to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("sortOrder")
        intAdapter.toJson(writer, value_.sortOrder)
        writer.endObject()
    }
}
