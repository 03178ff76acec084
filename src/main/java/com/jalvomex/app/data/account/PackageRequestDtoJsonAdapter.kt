/*
 * Reads and writes PackageRequestDto as a JSON object through Moshi, handing each field to a
 * shared per-type adapter; the nested package and variant objects go through the NamedDto adapter.
 * fromJson streams keys in any order into nullable locals, skips unknown keys and builds the DTO
 * only after the object closes. A required field fails as soon as it reads an explicit null, and
 * fails at construction if it is absent. toJson writes every field in declaration order.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PackageRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PackageRequestDto>() {
    /**
     * The when branches in fromJson match these positions, so inserting a key means renumbering
     * them; index 3 is the JSON name package, not packageItem.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "requestId", "status",
            "package", "variant", "durationDays", "price", "currency", "createdAt", "updatedAt",
            "approvedAt", "rejectedAt")

    /**
     * One String adapter serves all seven required string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    /**
     * package and variant both use this adapter, so both nested objects follow NamedDto's rules:
     * id required, name optional.
     */
    private val namedDtoAdapter: JsonAdapter<NamedDto> = moshi.adapter<NamedDto>(NamedDto::class.java,
            emptySet(), "packageItem")

    /**
     * Moshi's standard Int adapter rejects a non-integer number such as 7.5 with a data exception.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "durationDays")

    /**
     * approvedAt and rejectedAt share this adapter; they are the only fields allowed to stay null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "approvedAt")

    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PackageRequestDto").append(')')
    }

    /**
     * Each local starts null, so a required local that is still null after the loop means its key
     * never appeared, because an explicit null has already thrown inside the loop.
     */
    override fun fromJson(reader: JsonReader): PackageRequestDto {
        var id: String? = null
        var requestId: String? = null
        var status: String? = null
        var packageItem: NamedDto? = null
        var variant: NamedDto? = null
        var durationDays: Int? = null
        var price: String? = null
        var currency: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var approvedAt: String? = null
        var rejectedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // For example, {"id": null} fails here, before any later key is read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
                    "requestId", reader)
                2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
                // Here the two names differ: the error reports property packageItem and JSON key
                // package.
                3 -> packageItem = namedDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageItem",
                    "package", reader)
                4 -> variant = namedDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("variant",
                    "variant", reader)
                5 -> durationDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationDays",
                    "durationDays", reader)
                6 -> price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
                    "price", reader)
                7 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
                    "currency", reader)
                8 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                    "createdAt", reader)
                9 -> updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
                    "updatedAt", reader)
                // A repeated key overwrites the earlier value, so a later null erases an earlier
                // approvedAt string.
                10 -> approvedAt = nullableStringAdapter.fromJson(reader)
                11 -> rejectedAt = nullableStringAdapter.fromJson(reader)
            }
        }
        // Construction waits until the object closes so every key has been seen; if several
        // required fields are missing, the first one in parameter order decides the error.
        reader.endObject()
        return PackageRequestDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            packageItem = packageItem ?: throw Util.missingProperty("packageItem", "package", reader),
            variant = variant ?: throw Util.missingProperty("variant", "variant", reader),
            durationDays = durationDays ?: throw Util.missingProperty("durationDays",
                "durationDays", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
            approvedAt = approvedAt,
            rejectedAt = rejectedAt,
        )
    }

    /**
     * A null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: PackageRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("requestId")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        // Written under the key package so that the output reads back through index 3 in fromJson.
        writer.name("package")
        namedDtoAdapter.toJson(writer, value_.packageItem)
        writer.name("variant")
        namedDtoAdapter.toJson(writer, value_.variant)
        writer.name("durationDays")
        intAdapter.toJson(writer, value_.durationDays)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        stringAdapter.toJson(writer, value_.updatedAt)
        // For a null approvedAt or rejectedAt the nullable adapter writes a JSON null, and whether
        // the key appears then depends on the writer's serializeNulls setting.
        writer.name("approvedAt")
        nullableStringAdapter.toJson(writer, value_.approvedAt)
        writer.name("rejectedAt")
        nullableStringAdapter.toJson(writer, value_.rejectedAt)
        writer.endObject()
    }
}
