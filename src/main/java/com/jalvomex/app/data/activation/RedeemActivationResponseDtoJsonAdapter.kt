/*
 * Converts RedeemActivationResponseDto to and from JSON. The nested package and variant objects go
 * to their own adapters, taken from the same Moshi instance, and the four string fields share one
 * String adapter. fromJson fills seven nullable locals as keys arrive in any order, then requires
 * every one of them once the object ends. toJson writes every field, both nested objects included,
 * in one fixed key order.
 */
package com.jalvomex.app.data.activation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RedeemActivationResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RedeemActivationResponseDto>() {
    /**
     * The index order here must match the when branches 0 to 6, and the JSON key is "package", not
     * the property name packageInfo.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("activationId", "package", "variant",
      "activatedAt", "expiresAt", "durationDays", "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "activationId")

    private val redeemPackageDtoAdapter: JsonAdapter<RedeemPackageDto> =
            moshi.adapter(RedeemPackageDto::class.java, emptySet(), "packageInfo")

    private val redeemVariantDtoAdapter: JsonAdapter<RedeemVariantDto> =
            moshi.adapter(RedeemVariantDto::class.java, emptySet(), "variant")

    /**
     * A JSON value of 30 gives durationDays = 30; if the key is absent, the read still throws,
     * because the local starts as null rather than 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "durationDays")

    public override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("RedeemActivationResponseDto").append(')') }

    /**
     * Each local starts as null, so after the loop a null means the key never appeared; explicit
     * JSON nulls have already been rejected inside the loop.
     */
    public override fun fromJson(reader: JsonReader): RedeemActivationResponseDto {
        var activationId: String? = null
        var packageInfo: RedeemPackageDto? = null
        var variant: RedeemVariantDto? = null
        var activatedAt: String? = null
        var expiresAt: String? = null
        var durationDays: Int? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that is not listed in options, such as an extra "note" field, is skipped
            // together with its whole value, whether that value is nested or not.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> activationId = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("activationId", "activationId", reader)
                // The error names both the Kotlin property packageInfo and the JSON key package,
                // so a failure points at the name used on the wire.
                1 -> packageInfo = this.redeemPackageDtoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("packageInfo", "package", reader)
                2 -> variant = this.redeemVariantDtoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("variant", "variant", reader)
                3 -> activatedAt = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("activatedAt", "activatedAt", reader)
                4 -> expiresAt = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("expiresAt", "expiresAt", reader)
                5 -> durationDays = this.intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("durationDays", "durationDays", reader)
                6 -> status = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
            }
        }
        reader.endObject()
        // A key missing from the object leaves its local null and throws here through
        // Util.missingProperty. Because arguments are checked in the order written, the first
        // missing property in this list is the one reported.
        return RedeemActivationResponseDto(
            activationId = activationId ?: throw Util.missingProperty("activationId",
                    "activationId", reader),
            packageInfo = packageInfo ?: throw Util.missingProperty("packageInfo", "package",
                    reader),
            variant = variant ?: throw Util.missingProperty("variant", "variant", reader),
            activatedAt = activatedAt ?: throw Util.missingProperty("activatedAt", "activatedAt",
                    reader),
            expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
            durationDays = durationDays ?: throw Util.missingProperty("durationDays",
                    "durationDays", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RedeemActivationResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key name written here is also in options, so fromJson accepts each key this method
        // emits.
        writer.beginObject()
        writer.name("activationId")
        this.stringAdapter.toJson(writer, value_.activationId)
        writer.name("package")
        this.redeemPackageDtoAdapter.toJson(writer, value_.packageInfo)
        writer.name("variant")
        this.redeemVariantDtoAdapter.toJson(writer, value_.variant)
        writer.name("activatedAt")
        this.stringAdapter.toJson(writer, value_.activatedAt)
        writer.name("expiresAt")
        this.stringAdapter.toJson(writer, value_.expiresAt)
        writer.name("durationDays")
        this.intAdapter.toJson(writer, value_.durationDays)
        writer.name("status")
        this.stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
