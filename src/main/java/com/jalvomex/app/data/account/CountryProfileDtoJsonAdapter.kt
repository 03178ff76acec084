/*
 * Reads and writes a CountryProfileDto as a JSON object of three required strings, using one
 * shared String adapter. Reading collects each known key into a local slot and skips unknown keys.
 * Only after the object ends does it verify that all three keys were present, and writing emits
 * them in table order.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CountryProfileDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CountryProfileDto>() {

    /**
     * Indexes 0, 1 and 2 from selectName map to id, name and code in the when below, and -1 marks
     * an unrecognized key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "code")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): CountryProfileDto {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var code: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null from the adapter on any of the three keys throws unexpectedNull at once,
                // and a repeated key keeps its last value.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> code = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":"x","name":"y"} is read without error but throws missingProperty for
        // code here.
        return CountryProfileDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryProfileDto?) {
        // Null DTOs are rejected; wrap this adapter with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CountryProfileDto)"
}
