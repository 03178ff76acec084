/*
 * Reads and writes PlaybackStreamDto JSON objects with the keys "role", "url" and "headers"
 * through Moshi. One String adapter serves both role and url, and a Map<String, String> adapter
 * built from a parameterized type handles headers. Both adapters come from the Moshi instance
 * passed to the constructor. fromJson gathers each known key into a nullable local and skips
 * unknown keys. It builds the DTO only after the object is closed, and toJson writes all three
 * keys back in a fixed order.
 */
package com.jalvomex.app.data.playback.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaybackStreamDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PlaybackStreamDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("role", "url", "headers")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "role")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                String::class.java), emptySet(),
            "headers")

    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("PlaybackStreamDto").append(')')
        }

    public override fun fromJson(reader: JsonReader): PlaybackStreamDto {
        var role: String? = null
        var url: String? = null
        var headers: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options (role 0, url 1, headers 2), or -1
            // for any other name, and that choice picks the branch below.
            when (reader.selectName(options)) {
                0 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role",
                    reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                    reader)
                // Headers may be omitted but not sent as null: {"headers": null} throws here,
                // while leaving the key out falls back to emptyMap() below.
                2 -> headers = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headers", "headers", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // role and url are required, so a body such as {"url":"x"} throws a missing-property error
        // for role. Headers default to an empty map, the same as the data class default.
        return PlaybackStreamDto(
            role = role ?: throw Util.missingProperty("role", "role", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            headers = headers ?: emptyMap()
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: PlaybackStreamDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("role")
        stringAdapter.toJson(writer, value.role)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("headers")
        // Headers are always written, so an empty map still produces "headers":{}.
        mapOfStringStringAdapter.toJson(writer, value.headers)
        writer.endObject()
    }
}
