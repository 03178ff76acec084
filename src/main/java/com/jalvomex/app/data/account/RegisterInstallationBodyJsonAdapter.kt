/*
 * Converts RegisterInstallationBody to and from JSON objects with Moshi. fromJson reads each known
 * name into a local and records in a bitmask which optional properties appeared. If any optional
 * property was absent, it builds the object through the Kotlin defaults constructor, found by
 * reflection and then cached; otherwise it calls the normal constructor. toJson writes all ten
 * properties in declaration order through the shared delegate adapters. The order of the option
 * names, the bit numbers and the constructor's parameter order must stay aligned.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterInstallationBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<RegisterInstallationBody>() {
    public override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(").append("RegisterInstallationBody").append(')')
        }

    /**
     * In this order, selectName returns 0 to 9; those indices are both the when branches in
     * fromJson and the bits cleared in mask0, so reordering or inserting a name means changing all
     * three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("installationId",
            "recoveryProof", "manufacturer", "model", "deviceType", "clientPlatform", "osVersion",
            "osApiLevel", "appVersion", "appBuild")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "installationId")

    /**
     * Shared by all seven optional String properties, even though it is created under the
     * recoveryProof name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "recoveryProof")

    /**
     * Uses the boxed Integer type so that osApiLevel and appBuild can hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "osApiLevel")

    @Volatile
    private var constructorRef: Constructor<RegisterInstallationBody>? = null

    public override fun fromJson(reader: JsonReader): RegisterInstallationBody {
        var installationId: String? = null
        var recoveryProof: String? = null
        var manufacturer: String? = null
        var model: String? = null
        var deviceType: String? = null
        var clientPlatform: String? = null
        var osVersion: String? = null
        var osApiLevel: Int? = null
        var appVersion: String? = null
        var appBuild: Int? = null
        // Starts with all 32 bits set; each optional property that is found clears its own bit (1
        // to 9), and bit 0 for installationId is never cleared because that parameter has no
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here fails at once, while a missing name only fails after the
                    // whole object is read, through missingProperty below.
                    installationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installationId",
                            "installationId", reader)
                }
                1 -> {
                    recoveryProof = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null is
                    // passed through as null.
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    manufacturer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    model = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    deviceType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    clientPlatform = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    osVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    osApiLevel = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    appVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    appBuild = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
            }
        }
        reader.endObject()
        // Equal only when bits 1 to 9 are all cleared: a body with every name present gives
        // 0xfffffc01, but one with only installationId and model clears just bit 3 of -1, giving
        // 0xfffffff7, and takes the reflective branch.
        if (mask0 == 0xfffffc01.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RegisterInstallationBody(
                installationId = installationId ?: throw Util.missingProperty("installationId", "installationId", reader),
                recoveryProof = recoveryProof,
                manufacturer = manufacturer,
                model = model,
                deviceType = deviceType,
                clientPlatform = clientPlatform,
                osVersion = osVersion,
                osApiLevel = osApiLevel,
                appVersion = appVersion,
                appBuild = appBuild
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RegisterInstallationBody> = this.constructorRef ?:
                RegisterInstallationBody::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask follows the ten values, and the defaults constructor uses the declared
            // default for each parameter whose bit is still set; the trailing null fills the
            // marker parameter.
            return localConstructor.newInstance(
                installationId ?: throw Util.missingProperty("installationId", "installationId", reader),
                recoveryProof,
                manufacturer,
                model,
                deviceType,
                clientPlatform,
                osVersion,
                osApiLevel,
                appVersion,
                appBuild,
                mask0,
                null // DefaultConstructorMarker
            )
        }
    }

    /**
     * Writes every name in a fixed order and passes nulls to the nullable adapters; whether null
     * properties appear in the output depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: RegisterInstallationBody?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("installationId")
        stringAdapter.toJson(writer, value_.installationId)
        writer.name("recoveryProof")
        nullableStringAdapter.toJson(writer, value_.recoveryProof)
        writer.name("manufacturer")
        nullableStringAdapter.toJson(writer, value_.manufacturer)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value_.model)
        writer.name("deviceType")
        nullableStringAdapter.toJson(writer, value_.deviceType)
        writer.name("clientPlatform")
        nullableStringAdapter.toJson(writer, value_.clientPlatform)
        writer.name("osVersion")
        nullableStringAdapter.toJson(writer, value_.osVersion)
        writer.name("osApiLevel")
        nullableIntAdapter.toJson(writer, value_.osApiLevel)
        writer.name("appVersion")
        nullableStringAdapter.toJson(writer, value_.appVersion)
        writer.name("appBuild")
        nullableIntAdapter.toJson(writer, value_.appBuild)
        writer.endObject()
    }
}
