/*
 * Converts RedeemActivationRequestDto to and from a JSON object with the keys code, installationId
 * and requestId. Reading accepts the keys in any order and stores each value in a nullable local
 * as its key arrives. The DTO is built only after the object closes, so a missing key fails there
 * rather than partway through the stream. Writing emits all three keys in one fixed order through
 * a single shared String adapter.
 */
package com.jalvomex.app.data.activation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RedeemActivationRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RedeemActivationRequestDto>() {
    /**
     * The positions here are the indices that selectName returns, so the when branches 0, 1 and 2
     * must follow this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "installationId", "requestId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "code")

    public override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("RedeemActivationRequestDto").append(')') }

    public override fun fromJson(reader: JsonReader): RedeemActivationRequestDto {
        var code: String? = null
        var installationId: String? = null
        var requestId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for any key not in options, and skipping it stops an unknown key
            // from breaking the parse; a repeated known key is read again, and its later value
            // overwrites the earlier one.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws at once through Util.unexpectedNull, while an
                // absent key is only caught after the loop.
                0 -> code = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                        "code", reader)
                1 -> installationId = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("installationId", "installationId", reader)
                2 -> requestId = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("requestId", "requestId", reader)
            }
        }
        reader.endObject()
        return RedeemActivationRequestDto(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            installationId = installationId ?: throw Util.missingProperty("installationId",
                    "installationId", reader),
            requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RedeemActivationRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        this.stringAdapter.toJson(writer, value_.code)
        writer.name("installationId")
        this.stringAdapter.toJson(writer, value_.installationId)
        writer.name("requestId")
        this.stringAdapter.toJson(writer, value_.requestId)
        writer.endObject()
    }
}
