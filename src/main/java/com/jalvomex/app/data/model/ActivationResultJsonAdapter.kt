/*
 * Converts ActivationResult to and from JSON with Moshi. fromJson walks the object once, matches
 * each key to an index in options, reads values through the three per-type adapters, rejects JSON
 * nulls for non-null fields and skips unknown keys. A bitmask records which of the two defaulted
 * fields were seen. That mask decides between the primary constructor and the reflective defaults
 * constructor, which is looked up once and cached in constructorRef. toJson writes all nine
 * properties in the same order as options.
 */
package com.jalvomex.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActivationResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ActivationResult>() {
    /**
     * Positions here must match the when branches 0 to 8 in fromJson; reordering the names would
     * route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("activationId", "packageId",
            "packageName", "variantName", "activatedAt", "expiresAt", "durationDays", "status",
            "source")

    /**
     * Shared by the seven non-null String properties; fromJson checks its result for null itself.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "activationId")

    /**
     * Used only for variantName, where a JSON null is stored instead of rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "variantName")

    /**
     * Reads durationDays; a null result is rejected in fromJson like the required strings.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "durationDays")

    @Volatile
    private var constructorRef: Constructor<ActivationResult>? = null

    /**
     * Capacity 38 equals the length of the built text (21 + 16 + 1 characters), so the builder
     * does not need to grow.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ActivationResult").append(')')
    }

    override fun fromJson(reader: JsonReader): ActivationResult {
        reader.beginObject()
        var activationId: String? = null
        var packageId: String? = null
        var packageName: String? = null
        var variantName: String? = null
        var activatedAt: String? = null
        var expiresAt: String? = null
        var durationDays: Int? = null
        var status: String? = null
        var source: String? = null
        // All bits start set; bit 7 (0x80) and bit 8 (0x100) match the positions of status and
        // source in the constructor and are cleared when those keys are read, so a bit still set
        // means use the default.
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value lets payloads carry extra keys without failing.
                    reader.skipValue()
                }
                0 -> {
                    activationId = stringAdapter.fromJson(reader)
                    // A key that is present with a null value fails at once; a key that is absent
                    // is only reported after the whole object has been read.
                    if (activationId == null) {
                        throw Util.unexpectedNull("activationId", "activationId", reader)
                    }
                }
                1 -> {
                    packageId = stringAdapter.fromJson(reader)
                    if (packageId == null) {
                        throw Util.unexpectedNull("packageId", "packageId", reader)
                    }
                }
                2 -> {
                    packageName = stringAdapter.fromJson(reader)
                    if (packageName == null) {
                        throw Util.unexpectedNull("packageName", "packageName", reader)
                    }
                }
                // variantName has no default, so an absent key and a JSON null both give null.
                3 -> variantName = nullableStringAdapter.fromJson(reader)
                4 -> {
                    activatedAt = stringAdapter.fromJson(reader)
                    if (activatedAt == null) {
                        throw Util.unexpectedNull("activatedAt", "activatedAt", reader)
                    }
                }
                5 -> {
                    expiresAt = stringAdapter.fromJson(reader)
                    if (expiresAt == null) {
                        throw Util.unexpectedNull("expiresAt", "expiresAt", reader)
                    }
                }
                6 -> {
                    durationDays = intAdapter.fromJson(reader)
                    if (durationDays == null) {
                        throw Util.unexpectedNull("durationDays", "durationDays", reader)
                    }
                }
                7 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                    // Marks status as supplied so the constructor uses the read value.
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    source = stringAdapter.fromJson(reader)
                    if (source == null) {
                        throw Util.unexpectedNull("source", "source", reader)
                    }
                    // Same for source, using bit 8.
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffe7f is -1 with bits 7 and 8 cleared, meaning both status and source were present.
        // Example: JSON with only status gives 0xffffff7f, which fails this test and takes the
        // reflective path, where the still-set bit 8 makes source default to CODE.
        if (mask0 == 0xfffffe7f.toInt()) {
            // All parameters with defaults are provided, call the primary constructor directly.
            @Suppress("UNCHECKED_CAST")
            return ActivationResult(
                activationId = activationId ?: throw Util.missingProperty("activationId", "activationId", reader),
                packageId = packageId ?: throw Util.missingProperty("packageId", "packageId", reader),
                packageName = packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
                variantName = variantName,
                activatedAt = activatedAt ?: throw Util.missingProperty("activatedAt", "activatedAt", reader),
                expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
                durationDays = durationDays ?: throw Util.missingProperty("durationDays", "durationDays", reader),
                status = status as String,
                source = source as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ActivationResult> = this.constructorRef ?:
                    ActivationResult::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Required fields still throw missingProperty while the arguments are evaluated,
            // before the call. The defaults constructor takes the nine values, then mask0, then a
            // null marker. For each set bit it ignores the passed value, which may be null here,
            // and uses the declared default.
            return localConstructor.newInstance(
                activationId ?: throw Util.missingProperty("activationId", "activationId", reader),
                packageId ?: throw Util.missingProperty("packageId", "packageId", reader),
                packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
                variantName,
                activatedAt ?: throw Util.missingProperty("activatedAt", "activatedAt", reader),
                expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
                durationDays ?: throw Util.missingProperty("durationDays", "durationDays", reader),
                status,
                source,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ActivationResult?) {
        // Null values are refused; writing a null needs a nullSafe wrapper around this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property, including status and source, so reading the output back never
        // needs their defaults.
        writer.beginObject()
        writer.name("activationId")
        stringAdapter.toJson(writer, value.activationId)
        writer.name("packageId")
        stringAdapter.toJson(writer, value.packageId)
        writer.name("packageName")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("variantName")
        nullableStringAdapter.toJson(writer, value.variantName)
        writer.name("activatedAt")
        stringAdapter.toJson(writer, value.activatedAt)
        writer.name("expiresAt")
        stringAdapter.toJson(writer, value.expiresAt)
        writer.name("durationDays")
        intAdapter.toJson(writer, value.durationDays)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.endObject()
    }
}
