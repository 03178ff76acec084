/*
 * Converts NamedDto to and from a JSON object with Moshi. fromJson reads the keys id and name in
 * any order and skips other keys. It collects values into nullable locals while streaming and
 * builds the object only after the closing brace. A missing or null id fails with a Moshi data
 * exception, while name may be absent or null.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NamedDtoJsonAdapter(moshi: Moshi) : JsonAdapter<NamedDto>() {
    /**
     * Positions here are the selectName results the when in fromJson matches: 0 for id, 1 for
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "name")

    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("NamedDto").append(')')
    }

    override fun fromJson(reader: JsonReader): NamedDto {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for id throws here at once; the missing-property check after the
                // loop then only catches an absent key.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return NamedDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
        )
    }

    /**
     * A null value throws instead of writing JSON null, and both keys are always written.
     */
    override fun toJson(writer: JsonWriter, value_: NamedDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
