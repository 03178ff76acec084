/*
 * Converts a CreateRequestBody to and from a JSON object with two string fields, requestId and
 * packageVariantId, using Moshi. The options table maps each known name to an index that fromJson
 * switches on, and one shared String adapter reads and writes both values.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "removal")
class CreateRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CreateRequestBody>() {
    /**
     * The order of names matters: index 0 is requestId and index 1 is packageVariantId in the when
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("requestId", "packageVariantId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "requestId")
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CreateRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): CreateRequestBody {
        var requestId: String? = null
        var packageVariantId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options, so that name and its value are
            // skipped and extra fields are ignored.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for either field throws unexpectedNull instead of
                    // being kept.
                    requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
                        "requestId", reader)
                }
                1 -> {
                    packageVariantId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "packageVariantId", "packageVariantId", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field that never appears throws missingProperty here, and if a name repeats, the last
        // value read wins.
        return CreateRequestBody(
            requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
            packageVariantId = packageVariantId ?: throw Util.missingProperty("packageVariantId",
                "packageVariantId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requestId")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("packageVariantId")
        stringAdapter.toJson(writer, value_.packageVariantId)
        writer.endObject()
    }
}
