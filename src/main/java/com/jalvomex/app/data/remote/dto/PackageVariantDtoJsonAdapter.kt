/*
 * Converts PackageVariantDto to and from JSON with Moshi. name is the only field that has a
 * declared default, and fromJson records in mask0 whether its key appeared. When the key appeared,
 * fromJson calls the plain constructor; when it did not, it calls the defaults constructor, which
 * is found by reflection and cached in constructorRef. Every other key is required and non-null,
 * and both paths check for missing ones. toJson writes all six keys in the options order.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PackageVariantDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PackageVariantDto>() {
    /**
     * Indexes 0 to 5 must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "price", "currency",
        "durationDays", "sortOrder")

    /**
     * Serves id, price and currency, which must not be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Only name reads through this adapter, so name is the only field that may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * Shared by durationDays and sortOrder.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "durationDays")

    /**
     * Caches the defaults constructor after its first lookup. Racing threads store equal results.
     */
    @Volatile
    private var constructorRef: Constructor<PackageVariantDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PackageVariantDto)"

    override fun fromJson(reader: JsonReader): PackageVariantDto {
        // Each required local stays null until its key is read, which lets the end-of-object
        // checks detect absent keys.
        var id: String? = null
        var name: String? = null
        var price: String? = null
        var currency: String? = null
        var durationDays: Int? = null
        var sortOrder: Int? = null
        // Bit 1 (name) is cleared when the key is read, even as an explicit null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    // An explicit null is kept as is and still clears the bit, so the declared
                    // default applies only when the key is absent.
                    name = nullableStringAdapter.fromJson(reader)
                    // -1 and ~0x2 leaves 0xFFFFFFFD, the value the check after the loop looks for.
                    mask0 = mask0 and (0x2.inv())
                }
                2 -> price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                3 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
                    "currency", reader)
                4 -> durationDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationDays",
                    "durationDays", reader)
                5 -> sortOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder",
                    "sortOrder", reader)
            }
        }
        reader.endObject()
        // Equal only if name's key was read; otherwise mask0 is still -1.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PackageVariantDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                price = price ?: throw Util.missingProperty("price", "price", reader),
                currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
                durationDays = durationDays ?: throw Util.missingProperty("durationDays", "durationDays", reader),
                sortOrder = sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader),
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<PackageVariantDto> = constructorRef
            ?: PackageVariantDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Arguments follow the constructor's parameter order: the six fields, then the mask, then
        // null for the marker. With mask0 at -1, name's bit is set, so the constructor uses name's
        // default rather than the null passed here.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            price ?: throw Util.missingProperty("price", "price", reader),
            currency ?: throw Util.missingProperty("currency", "currency", reader),
            durationDays ?: throw Util.missingProperty("durationDays", "durationDays", reader),
            sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PackageVariantDto?) {
        // Null is refused here; wrapping the adapter with nullSafe() adds null handling.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("durationDays")
        intAdapter.toJson(writer, value_.durationDays)
        writer.name("sortOrder")
        intAdapter.toJson(writer, value_.sortOrder)
        writer.endObject()
    }
}
