/*
 * Converts EntitlementDeviceDto to and from a JSON object of four required fields through Moshi's
 * streaming API. Two shared adapters, one for strings and one for booleans, handle every property
 * in both directions. fromJson collects values into locals and builds the object only once all
 * four are known. toJson writes the four fields back in a fixed order.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EntitlementDeviceDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EntitlementDeviceDto>() {
    /**
     * Positions 0 to 3 here must match the branches in fromJson's when.
     */
    private val options = JsonReader.Options.of("id", "status", "archived", "restricted")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "archived")

    override fun toString(): String = "GeneratedJsonAdapter(EntitlementDeviceDto)"

    /**
     * Every field is required. A JSON null fails while reading, and an absent name fails after
     * endObject through missingProperty; for example {"id":"d1","status":"x"} fails on archived.
     */
    override fun fromJson(reader: JsonReader): EntitlementDeviceDto {
        var id: String? = null
        var status: String? = null
        var archived: Boolean? = null
        var restricted: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised names (index -1) are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("id", "id", reader)
                1 -> status = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                2 -> archived = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("archived", "archived", reader)
                3 -> restricted = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("restricted", "restricted", reader)
            }
        }
        reader.endObject()
        return EntitlementDeviceDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            archived = archived ?: throw Util.missingProperty("archived", "archived", reader),
            restricted = restricted ?: throw Util.missingProperty("restricted", "restricted",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: EntitlementDeviceDto?) {
        // A null entry is refused; wrap the adapter with nullSafe() to allow it.
        if(value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("archived")
        booleanAdapter.toJson(writer, value.archived)
        writer.name("restricted")
        booleanAdapter.toJson(writer, value.restricted)
        writer.endObject()
    }
}
