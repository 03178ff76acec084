/*
 * Converts ProfileDto to and from JSON through a key-to-index table. id and fullName are required,
 * and either one being missing or null aborts the parse. The nested country object is handed to
 * the CountryProfileDto adapter that Moshi supplies. Unknown keys are skipped, so extra server
 * fields do no harm, and toJson writes all six keys in a fixed order.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileDto>() {
    /**
     * Indexes 0 to 5 must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "fullName", "phone",
        "email", "countryId", "country")

    /**
     * A single String adapter serves both required fields; it yields null for JSON null, and that
     * null is then rejected.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "phone")

    /**
     * Moshi resolves this adapter when the adapter is built, so CountryProfileDto must be
     * serializable by the same Moshi instance.
     */
    private val nullableCountryAdapter: JsonAdapter<CountryProfileDto?> =
        moshi.adapter<CountryProfileDto?>(CountryProfileDto::class.java, emptySet(), "country")

    override fun toString(): String = "GeneratedJsonAdapter(ProfileDto)"

    override fun fromJson(reader: JsonReader): ProfileDto {
        var id: String? = null
        var fullName: String? = null
        var phone: String? = null
        var email: String? = null
        var countryId: String? = null
        var country: CountryProfileDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null id throws unexpectedNull straight away, without reading the
                // rest of the object.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> fullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName",
                    "fullName", reader)
                // An explicit null and an absent key both leave these fields null.
                2 -> phone = nullableStringAdapter.fromJson(reader)
                3 -> email = nullableStringAdapter.fromJson(reader)
                4 -> countryId = nullableStringAdapter.fromJson(reader)
                // A null or absent country leaves the field null; an object is read by the nested
                // adapter.
                5 -> country = nullableCountryAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The id check runs first, so when both required keys are missing the error names id.
        return ProfileDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            fullName = fullName ?: throw Util.missingProperty("fullName", "fullName", reader),
            phone = phone,
            email = email,
            countryId = countryId,
            country = country,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProfileDto?) {
        // A null profile cannot be written; callers needing that wrap the adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("fullName")
        stringAdapter.toJson(writer, value_.fullName)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("countryId")
        nullableStringAdapter.toJson(writer, value_.countryId)
        writer.name("country")
        // A null country is written as JSON null through the nested adapter.
        nullableCountryAdapter.toJson(writer, value_.country)
        writer.endObject()
    }
}
