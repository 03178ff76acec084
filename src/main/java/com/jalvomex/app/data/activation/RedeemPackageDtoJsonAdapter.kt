/*
 * Reads and writes RedeemPackageDto, where both id and name must be present and non-null strings.
 * Unknown keys are skipped, and a key that repeats keeps its last value.
 */
package com.jalvomex.app.data.activation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RedeemPackageDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RedeemPackageDto>() {
    /**
     * Index 0 is id, 1 is name; both must be present and non-null.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    /**
     * Shared by both fields; a JSON null comes back as null and is then rejected.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(RedeemPackageDto)"

    override fun fromJson(reader: JsonReader): RedeemPackageDto {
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
                // An explicit null fails here at once; an absent key fails only after the whole
                // object is read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
            }
        }
        reader.endObject()
        // The id is checked before the name, so when both are missing the error names id.
        return RedeemPackageDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RedeemPackageDto?) {
        // Writing a null value throws instead of producing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
