/*
 * Converts a ChannelEntitlementDto to and from a JSON object with Moshi. Reading matches each key
 * against a fixed name table and sends the value to a String, nullable String or Boolean adapter.
 * The value is kept in a local slot, and only after the object closes does the code check that
 * every required slot was filled before building the DTO. Writing emits all nine keys in one fixed
 * order that mirrors the name table.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChannelEntitlementDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChannelEntitlementDto>() {

    /**
     * The key order here fixes the indexes used in fromJson: selectName returns 0 for "channelId"
     * up to 8 for "deviceRestricted" and -1 for any other key, so reordering this list breaks the
     * when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "channelId",
            "allowed",
            "accessType",
            "reason",
            "packageId",
            "activationId",
            "expiresAt",
            "deviceStatus",
            "deviceRestricted",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "channelId")

    /**
     * Serves the three optional text fields, whose results are stored without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "packageId")

    /**
     * Built for the primitive boolean type and shared by allowed and deviceRestricted.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "allowed")

    override fun fromJson(reader: JsonReader): ChannelEntitlementDto {
        reader.beginObject()
        var channelId: String? = null
        var allowed: Boolean? = null
        var accessType: String? = null
        var reason: String? = null
        var packageId: String? = null
        var activationId: String? = null
        var expiresAt: String? = null
        var deviceStatus: String? = null
        var deviceRestricted: Boolean? = null
        // Keys are handled in arrival order, and if a key repeats, the later value overwrites the
        // earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required field fails as soon as its adapter returns null, before the rest of
                // the object is read.
                0 -> channelId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("channelId", "channelId", reader)
                1 -> allowed = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("allowed", "allowed", reader)
                2 -> accessType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accessType", "accessType", reader)
                3 -> reason = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reason", "reason", reader)
                // Optional fields take whatever the adapter returns, so an explicit null and an
                // absent key both end as null and cannot be told apart later.
                4 -> packageId = nullableStringAdapter.fromJson(reader)
                5 -> activationId = nullableStringAdapter.fromJson(reader)
                6 -> expiresAt = nullableStringAdapter.fromJson(reader)
                7 -> deviceStatus = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceStatus", "deviceStatus", reader)
                8 -> deviceRestricted = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceRestricted", "deviceRestricted", reader)
                -1 -> {
                    // An unknown key is consumed together with its value, so extra fields are
                    // ignored without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence checks run only after the whole object is consumed. For example, an object
        // lacking "reason" is read fully and then throws missingProperty for reason, while a
        // missing packageId just stays null.
        return ChannelEntitlementDto(
            channelId = channelId ?: throw Util.missingProperty("channelId", "channelId", reader),
            allowed = allowed ?: throw Util.missingProperty("allowed", "allowed", reader),
            accessType = accessType ?: throw Util.missingProperty("accessType", "accessType", reader),
            reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
            packageId = packageId,
            activationId = activationId,
            expiresAt = expiresAt,
            deviceStatus = deviceStatus ?: throw Util.missingProperty("deviceStatus", "deviceStatus", reader),
            deviceRestricted = deviceRestricted
                ?: throw Util.missingProperty("deviceRestricted", "deviceRestricted", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChannelEntitlementDto?) {
        if (value_ == null) {
            // A null DTO cannot be written directly, so callers that need null output must use
            // nullSafe() on this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each optional value is handed to the nullable adapter even when it is null.
        writer.beginObject()
        writer.name("channelId")
        stringAdapter.toJson(writer, value_.channelId)
        writer.name("allowed")
        booleanAdapter.toJson(writer, value_.allowed)
        writer.name("accessType")
        stringAdapter.toJson(writer, value_.accessType)
        writer.name("reason")
        stringAdapter.toJson(writer, value_.reason)
        writer.name("packageId")
        nullableStringAdapter.toJson(writer, value_.packageId)
        writer.name("activationId")
        nullableStringAdapter.toJson(writer, value_.activationId)
        writer.name("expiresAt")
        nullableStringAdapter.toJson(writer, value_.expiresAt)
        writer.name("deviceStatus")
        stringAdapter.toJson(writer, value_.deviceStatus)
        writer.name("deviceRestricted")
        booleanAdapter.toJson(writer, value_.deviceRestricted)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChannelEntitlementDto)"
}
