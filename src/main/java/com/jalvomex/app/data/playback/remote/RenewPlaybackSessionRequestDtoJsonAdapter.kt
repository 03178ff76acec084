/*
 * Maps RenewPlaybackSessionRequestDto to and from a JSON object with two required string keys,
 * "playbackSessionId" and "playbackToken". A single String adapter taken from Moshi handles both
 * values. fromJson fills nullable locals while it scans the keys, skips unrecognised names, and
 * requires both values before it builds the DTO. toJson writes the two keys in the same fixed
 * order.
 */
package com.jalvomex.app.data.playback.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RenewPlaybackSessionRequestDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<RenewPlaybackSessionRequestDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("playbackSessionId",
        "playbackToken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "playbackSessionId")

    public override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("RenewPlaybackSessionRequestDto").append(')')
        }

    public override fun fromJson(reader: JsonReader): RenewPlaybackSessionRequestDto {
        var playbackSessionId: String? = null
        var playbackToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key sent as JSON null fails immediately, and a repeated key keeps its last
                // value.
                0 -> playbackSessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playbackSessionId", "playbackSessionId", reader)
                1 -> playbackToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playbackToken", "playbackToken", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws only here, after endObject. So {"playbackSessionId":"a"} is read in
        // full before it fails on playbackToken.
        return RenewPlaybackSessionRequestDto(
            playbackSessionId = playbackSessionId ?: throw Util.missingProperty("playbackSessionId",
                "playbackSessionId", reader),
            playbackToken = playbackToken ?: throw Util.missingProperty("playbackToken",
                "playbackToken", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: RenewPlaybackSessionRequestDto?) {
        // Null input throws instead of producing JSON null; use nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playbackSessionId")
        stringAdapter.toJson(writer, value.playbackSessionId)
        writer.name("playbackToken")
        stringAdapter.toJson(writer, value.playbackToken)
        writer.endObject()
    }
}
