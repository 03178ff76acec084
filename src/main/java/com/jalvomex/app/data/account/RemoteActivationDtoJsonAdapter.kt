/*
 * Converts between JSON objects and RemoteActivationDto with Moshi. fromJson reads keys in any
 * order, matching each against the options table by index and holding the value in a nullable
 * local. It builds the DTO only after the object closes, and throws if any of the nine fields is
 * absent or explicitly null. toJson writes all nine keys in a fixed order, and the JSON key
 * "package" maps to the packageItem property in both directions.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteActivationDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteActivationDto>() {
    /**
     * The position of each name here is the index that selectName returns, so reordering these
     * names means renumbering the branches in fromJson; "package" is index 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "activationId",
        "package",
        "variant",
        "activatedAt",
        "startsAt",
        "expiresAt",
        "durationDays",
        "status",
        "source",
    )

    /**
     * This one String adapter serves all six string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "activationId")
    /**
     * This adapter is shared by the "package" and "variant" objects.
     */
    private val namedDtoAdapter: JsonAdapter<NamedDto> = moshi.adapter(NamedDto::class.java, emptySet(), "packageItem")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "durationDays")

    override fun toString(): String = "GeneratedJsonAdapter(RemoteActivationDto)"

    override fun fromJson(reader: JsonReader): RemoteActivationDto {
        reader.beginObject()
        var activationId: String? = null
        var packageItem: NamedDto? = null
        var variant: NamedDto? = null
        var activatedAt: String? = null
        var startsAt: String? = null
        var expiresAt: String? = null
        var durationDays: Int? = null
        var status: String? = null
        var source: String? = null

        while (reader.hasNext()) {
            // selectName returns the matching index, or -1 for a key not in options; a repeated
            // key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                // A key present with a JSON null throws unexpectedNull here, which is distinct
                // from a missing key, caught later by missingProperty.
                0 -> activationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activationId", "activationId", reader)
                1 -> packageItem = namedDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageItem", "package", reader)
                2 -> variant = namedDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("variant", "variant", reader)
                3 -> activatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activatedAt", "activatedAt", reader)
                4 -> startsAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startsAt", "startsAt", reader)
                5 -> expiresAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt", "expiresAt", reader)
                6 -> durationDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationDays", "durationDays", reader)
                7 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                8 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
                -1 -> {
                    // On -1 selectName has not consumed the name, so both the name and its value
                    // must be skipped, or the reader would be left mid-pair; unknown keys are thus
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are checked in argument order, so {"activationId":"a"} fails on
        // packageItem first, reported under its JSON name "package".
        return RemoteActivationDto(
            activationId = activationId ?: throw Util.missingProperty("activationId", "activationId", reader),
            packageItem = packageItem ?: throw Util.missingProperty("packageItem", "package", reader),
            variant = variant ?: throw Util.missingProperty("variant", "variant", reader),
            activatedAt = activatedAt ?: throw Util.missingProperty("activatedAt", "activatedAt", reader),
            startsAt = startsAt ?: throw Util.missingProperty("startsAt", "startsAt", reader),
            expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
            durationDays = durationDays ?: throw Util.missingProperty("durationDays", "durationDays", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            source = source ?: throw Util.missingProperty("source", "source", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RemoteActivationDto?) {
        // A null DTO is rejected rather than written as JSON null; callers needing nulls must use
        // the nullSafe wrapper.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // The key "package" is written for packageItem, matching what fromJson reads, so output
        // round-trips.
        writer.beginObject()
        writer.name("activationId")
        stringAdapter.toJson(writer, value_.activationId)
        writer.name("package")
        namedDtoAdapter.toJson(writer, value_.packageItem)
        writer.name("variant")
        namedDtoAdapter.toJson(writer, value_.variant)
        writer.name("activatedAt")
        stringAdapter.toJson(writer, value_.activatedAt)
        writer.name("startsAt")
        stringAdapter.toJson(writer, value_.startsAt)
        writer.name("expiresAt")
        stringAdapter.toJson(writer, value_.expiresAt)
        writer.name("durationDays")
        intAdapter.toJson(writer, value_.durationDays)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.endObject()
    }
}
