/*
 * Converts PlaybackResolutionDto to and from a JSON object whose nine keys match the property
 * names. Reading walks the object once and matches each name by its index in options. A key whose
 * value is JSON null is rejected as soon as it is read, and after the object closes any key that
 * never appeared is rejected. Every property is required and non-null, so there is no default mask
 * and the plain constructor is used. Writing emits all nine keys in a fixed order and hands source
 * to the PlaybackStreamDto adapter from the same Moshi instance.
 */
package com.jalvomex.app.data.playback.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaybackResolutionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PlaybackResolutionDto>() {
    /**
     * The position of each name here is the number selectName returns, so reordering this list
     * requires renumbering the when branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "channelId",
        "playbackSessionId",
        "playbackToken",
        "issuedAt",
        "expiresAt",
        "renewAfter",
        "protectionLevel",
        "accessType",
        "source"
    )

    /**
     * One String adapter serves all eight String properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "channelId")
    private val playbackStreamDtoAdapter: JsonAdapter<PlaybackStreamDto> = moshi.adapter(PlaybackStreamDto::class.java, emptySet(), "source")

    override fun fromJson(reader: JsonReader): PlaybackResolutionDto? {
        // Locals start null so that a null after the loop can only mean the key never appeared,
        // because a null that was read throws inside the loop.
        var channelId: String? = null
        var playbackSessionId: String? = null
        var playbackToken: String? = null
        var issuedAt: String? = null
        var expiresAt: String? = null
        var renewAfter: String? = null
        var protectionLevel: String? = null
        var accessType: String? = null
        var source: PlaybackStreamDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> {
                    channelId = stringAdapter.fromJson(reader)
                    // An explicit "channelId": null fails here with unexpectedNull, which is a
                    // different error from the missingProperty raised below for an absent key.
                    if (channelId == null) throw Util.unexpectedNull("channelId", "channelId", reader)
                }
                1 -> {
                    playbackSessionId = stringAdapter.fromJson(reader)
                    if (playbackSessionId == null) {
                        throw Util.unexpectedNull("playbackSessionId", "playbackSessionId", reader)
                    }
                }
                2 -> {
                    playbackToken = stringAdapter.fromJson(reader)
                    if (playbackToken == null) {
                        throw Util.unexpectedNull("playbackToken", "playbackToken", reader)
                    }
                }
                3 -> {
                    issuedAt = stringAdapter.fromJson(reader)
                    if (issuedAt == null) {
                        throw Util.unexpectedNull("issuedAt", "issuedAt", reader)
                    }
                }
                4 -> {
                    expiresAt = stringAdapter.fromJson(reader)
                    if (expiresAt == null) {
                        throw Util.unexpectedNull("expiresAt", "expiresAt", reader)
                    }
                }
                5 -> {
                    renewAfter = stringAdapter.fromJson(reader)
                    if (renewAfter == null) {
                        throw Util.unexpectedNull("renewAfter", "renewAfter", reader)
                    }
                }
                6 -> {
                    protectionLevel = stringAdapter.fromJson(reader)
                    if (protectionLevel == null) {
                        throw Util.unexpectedNull("protectionLevel", "protectionLevel", reader)
                    }
                }
                7 -> {
                    accessType = stringAdapter.fromJson(reader)
                    if (accessType == null) {
                        throw Util.unexpectedNull("accessType", "accessType", reader)
                    }
                }
                8 -> {
                    source = playbackStreamDtoAdapter.fromJson(reader)
                    if (source == null) throw Util.unexpectedNull("source", "source", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing-key checks run in declaration order, so the error names the first absent
        // property in that order; a body lacking both expiresAt and source reports expiresAt.
        if (channelId == null) throw Util.missingProperty("channelId", "channelId", reader)
        if (playbackSessionId == null) {
            throw Util.missingProperty("playbackSessionId", "playbackSessionId", reader)
        }
        if (playbackToken == null) throw Util.missingProperty("playbackToken", "playbackToken", reader)
        if (issuedAt == null) throw Util.missingProperty("issuedAt", "issuedAt", reader)
        if (expiresAt == null) throw Util.missingProperty("expiresAt", "expiresAt", reader)
        if (renewAfter == null) throw Util.missingProperty("renewAfter", "renewAfter", reader)
        if (protectionLevel == null) {
            throw Util.missingProperty("protectionLevel", "protectionLevel", reader)
        }
        if (accessType == null) throw Util.missingProperty("accessType", "accessType", reader)
        if (source == null) throw Util.missingProperty("source", "source", reader)

        // Smart casts make every local non-null here, so no default-argument constructor is
        // needed.
        return PlaybackResolutionDto(
            channelId = channelId,
            playbackSessionId = playbackSessionId,
            playbackToken = playbackToken,
            issuedAt = issuedAt,
            expiresAt = expiresAt,
            renewAfter = renewAfter,
            protectionLevel = protectionLevel,
            accessType = accessType,
            source = source,
        )
    }

    override fun toJson(writer: JsonWriter, value: PlaybackResolutionDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written unconditionally, so the output always carries all nine keys.
        writer.beginObject()
        writer.name("channelId")
        stringAdapter.toJson(writer, value.channelId)
        writer.name("playbackSessionId")
        stringAdapter.toJson(writer, value.playbackSessionId)
        writer.name("playbackToken")
        stringAdapter.toJson(writer, value.playbackToken)
        writer.name("issuedAt")
        stringAdapter.toJson(writer, value.issuedAt)
        writer.name("expiresAt")
        stringAdapter.toJson(writer, value.expiresAt)
        writer.name("renewAfter")
        stringAdapter.toJson(writer, value.renewAfter)
        writer.name("protectionLevel")
        stringAdapter.toJson(writer, value.protectionLevel)
        writer.name("accessType")
        stringAdapter.toJson(writer, value.accessType)
        writer.name("source")
        // source is written as a nested object by the delegated adapter.
        playbackStreamDtoAdapter.toJson(writer, value.source)
        writer.endObject()
    }

    /**
     * The capacity of 43 is the exact length: 21 for "GeneratedJsonAdapter(", 21 for the class
     * name and 1 for ")".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PlaybackResolutionDto").append(')')
    }
}
