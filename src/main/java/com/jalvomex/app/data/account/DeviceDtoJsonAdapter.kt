/*
 * Converts DeviceDto objects to and from JSON objects using Moshi's streaming reader and writer.
 * The constructor asks the Moshi instance for three shared adapters: one for required strings, one
 * for nullable strings and one for booleans. Both directions route every property through one of
 * them. fromJson collects each property into a local while walking the object and checks the
 * required ones only once the object is closed. toJson writes all twelve names in a fixed order.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceDto>() {
    /**
     * Names matched by selectName; their positions are the indices in fromJson's when branches, so
     * reordering these names means renumbering those branches.
     */
    private val options = JsonReader.Options.of("id", "deviceName", "manufacturer",
        "model", "platform", "deviceType", "osVersion", "appVersion", "status",
        "firstSeenAt", "lastSeenAt", "isCurrent")

    /**
     * Shared by every required string property, not just id.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Shared by manufacturer, model, osVersion and appVersion, whose JSON null is kept as null.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
        "manufacturer")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "isCurrent")

    override fun toString(): String = "GeneratedJsonAdapter(DeviceDto)"

    /**
     * Each recognised name overwrites its local, so for a duplicate key the last value wins, and a
     * local still null afterwards means the name never appeared.
     */
    override fun fromJson(reader: JsonReader): DeviceDto {
        var id: String? = null
        var deviceName: String? = null
        var manufacturer: String? = null
        var model: String? = null
        var platform: String? = null
        var deviceType: String? = null
        var osVersion: String? = null
        var appVersion: String? = null
        var status: String? = null
        var firstSeenAt: String? = null
        var lastSeenAt: String? = null
        var isCurrent: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's index in options, or -1 for any other name.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name and its whole value, nested or not, are skipped, so extra
                    // fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A required field that is present but null fails here through unexpectedNull,
                // without waiting for the missing-property check.
                0 -> id = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("id", "id", reader)
                1 -> deviceName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceName", "deviceName", reader)
                // Optional field: a JSON null is stored as is, and an absent name leaves it null.
                2 -> manufacturer = nullableStringAdapter.fromJson(reader)
                3 -> model = nullableStringAdapter.fromJson(reader)
                4 -> platform = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("platform", "platform", reader)
                5 -> deviceType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceType", "deviceType", reader)
                6 -> osVersion = nullableStringAdapter.fromJson(reader)
                7 -> appVersion = nullableStringAdapter.fromJson(reader)
                8 -> status = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                9 -> firstSeenAt = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("firstSeenAt", "firstSeenAt", reader)
                10 -> lastSeenAt = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("lastSeenAt", "lastSeenAt", reader)
                11 -> isCurrent = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isCurrent", "isCurrent", reader)
            }
        }
        reader.endObject()
        // Required fields are checked only after the object is consumed, in constructor order; for
        // example {"id":"a","x":1} skips x and then fails on deviceName.
        return DeviceDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            deviceName = deviceName ?: throw Util.missingProperty("deviceName", "deviceName",
                    reader),
            manufacturer = manufacturer,
            model = model,
            platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
            deviceType = deviceType ?: throw Util.missingProperty("deviceType", "deviceType",
                    reader),
            osVersion = osVersion,
            appVersion = appVersion,
            status = status ?: throw Util.missingProperty("status", "status", reader),
            firstSeenAt = firstSeenAt ?: throw Util.missingProperty("firstSeenAt", "firstSeenAt",
                    reader),
            lastSeenAt = lastSeenAt ?: throw Util.missingProperty("lastSeenAt", "lastSeenAt",
                    reader),
            isCurrent = isCurrent ?: throw Util.missingProperty("isCurrent", "isCurrent", reader)
        )
    }

    /**
     * Writes all twelve names, nullable ones included. A null DeviceDto is refused, so callers
     * that need null support wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: DeviceDto?) {
        if(value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("deviceName")
        stringAdapter.toJson(writer, value.deviceName)
        writer.name("manufacturer")
        nullableStringAdapter.toJson(writer, value.manufacturer)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value.model)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("deviceType")
        stringAdapter.toJson(writer, value.deviceType)
        writer.name("osVersion")
        nullableStringAdapter.toJson(writer, value.osVersion)
        writer.name("appVersion")
        nullableStringAdapter.toJson(writer, value.appVersion)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("firstSeenAt")
        stringAdapter.toJson(writer, value.firstSeenAt)
        writer.name("lastSeenAt")
        stringAdapter.toJson(writer, value.lastSeenAt)
        writer.name("isCurrent")
        booleanAdapter.toJson(writer, value.isCurrent)
        writer.endObject()
    }
}
