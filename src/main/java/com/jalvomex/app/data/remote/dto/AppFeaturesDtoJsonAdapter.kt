/*
 * Converts AppFeaturesDto to and from a JSON object whose only recognised key is the boolean
 * showSupport. fromJson reads the object and records in a bit mask whether that key appeared. It
 * then calls the plain constructor, or, when the key is missing, a reflective constructor that
 * applies the class's own default. toJson always writes the key.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppFeaturesDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppFeaturesDto>() {
    /**
     * selectName returns 0 for showSupport and -1 for any other name, so unknown keys are skipped
     * with their values.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("showSupport")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "showSupport")

    @Volatile
    private var constructorRef: Constructor<AppFeaturesDto>? = null

    override fun fromJson(reader: JsonReader): AppFeaturesDto {
        var showSupport: Boolean? = false
        reader.beginObject()
        // Bit 0 set means showSupport has not been read yet; -1 starts with every bit set.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default. A
                    // repeated key simply overwrites the earlier value.
                    showSupport = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showSupport", "showSupport",
                        reader)
                    mask = 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        if (mask == 0xfffffffe.toInt()) {
            return AppFeaturesDto(
                showSupport = showSupport!!
            )
        }
        // When the key was absent, the constructor taking a mask and a marker is looked up once
        // and cached. Passing mask -1 makes it use the default for showSupport, so the false
        // placeholder is ignored.
        val localConstructor = constructorRef ?:
            AppFeaturesDto::class.java.getDeclaredConstructor(kotlin.Boolean::class.javaPrimitiveType,
                kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        return localConstructor.newInstance(
            showSupport,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: AppFeaturesDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showSupport")
        booleanAdapter.toJson(writer, value.showSupport)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("AppFeaturesDto").append(')')
        }
}
