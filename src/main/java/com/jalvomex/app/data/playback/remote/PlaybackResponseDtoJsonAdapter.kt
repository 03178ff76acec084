/*
 * Converts between JSON and PlaybackResponseDto with Moshi, reading and writing one object whose
 * only recognised key is "data". The PlaybackResolutionDto adapter is fetched from the Moshi
 * instance at construction, and both fromJson and toJson delegate the "data" value to it. fromJson
 * skips any other key.
 */
package com.jalvomex.app.data.playback.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaybackResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PlaybackResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val playbackResolutionDtoAdapter: JsonAdapter<PlaybackResolutionDto> = moshi.adapter(PlaybackResolutionDto::class.java, emptySet(),
        "data")

    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("PlaybackResponseDto").append(')')
        }

    public override fun fromJson(reader: JsonReader): PlaybackResponseDto {
        var data: PlaybackResolutionDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for data fails here at once, while a key that is entirely absent is
                // caught after the loop. If data appears twice, the later value replaces the
                // earlier one.
                0 -> data = playbackResolutionDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                    "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PlaybackResponseDto(
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: PlaybackResponseDto?) {
        if (value == null) {
            // Null is rejected instead of being written as JSON null; callers who need nullable
            // output wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        playbackResolutionDtoAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
