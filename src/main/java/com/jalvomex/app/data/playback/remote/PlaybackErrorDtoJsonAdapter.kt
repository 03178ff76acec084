/*
 * Reads and writes PlaybackErrorDto as a JSON object with keys code and reason, each passed
 * through one shared nullable String adapter. Reading records in a bit mask which keys appeared.
 * When both appeared it calls the normal constructor. Otherwise it calls the Kotlin
 * default-argument constructor, so absent fields take their declared defaults.
 */
package com.jalvomex.app.data.playback.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaybackErrorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PlaybackErrorDto>() {
    private val options = JsonReader.Options.of("code", "reason")
    /**
     * The adapter is nullable, so an explicit JSON null for either key is accepted rather than
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * Cached after the first reflective lookup and reused by later reads.
     */
    @Volatile
    private var constructorRef: Constructor<PlaybackErrorDto>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PlaybackErrorDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PlaybackErrorDto? {
        var code: String? = null
        var reason: String? = null
        // Bits still set mark properties absent from the JSON (left to their defaults).
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    reason = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffffc means bits 0 and 1 are both cleared, so both keys were present; a body with
        // only "code" leaves the mask at -2 and falls through to the reflective path.
        if (mask0 == 0xfffffffc.toInt()) {
            return PlaybackErrorDto(code = code, reason = reason)
        }
        val localConstructor: Constructor<PlaybackErrorDto> = this.constructorRef
            ?: PlaybackErrorDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and each mask bit still set makes the
        // constructor use the default for that field.
        return localConstructor.newInstance(code, reason, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PlaybackErrorDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("reason")
        nullableStringAdapter.toJson(writer, value.reason)
        writer.endObject()
    }
}
