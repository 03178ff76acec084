/*
 * Converts ProfileBody to and from JSON by matching each key against the options table. fromJson
 * collects the four fields and drops unknown keys. It rejects a missing or null fullName and
 * leaves the other fields null when they are absent. toJson always writes all four keys in a fixed
 * order.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileBody>() {
    /**
     * Indexes 0 to 3 must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fullName", "phone", "email",
        "countryId")

    /**
     * For a JSON null, this adapter hands back null, which the elvis in fromJson turns into an
     * error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "fullName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "phone")

    override fun toString(): String = "GeneratedJsonAdapter(ProfileBody)"

    override fun fromJson(reader: JsonReader): ProfileBody {
        var fullName: String? = null
        var phone: String? = null
        var email: String? = null
        var countryId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fullName fails here with unexpectedNull; an absent one fails
                // after the loop with missingProperty.
                0 -> fullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName",
                    "fullName", reader)
                // Absent keys and explicit nulls both leave these fields null.
                1 -> phone = nullableStringAdapter.fromJson(reader)
                2 -> email = nullableStringAdapter.fromJson(reader)
                3 -> countryId = nullableStringAdapter.fromJson(reader)
            }
        }
        // The object must be closed before the result is built, or the reader is left inside it.
        reader.endObject()
        return ProfileBody(
            fullName = fullName ?: throw Util.missingProperty("fullName", "fullName", reader),
            phone = phone,
            email = email,
            countryId = countryId,
        )
    }

    /**
     * Null fields reach the writer as JSON null; Retrofit's writer drops them unless it serializes
     * nulls.
     */
    override fun toJson(writer: JsonWriter, value_: ProfileBody?) {
        if (value_ == null) {
            // Writing a null body throws instead of emitting JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All keys are written, including ones whose values are null.
        writer.beginObject()
        writer.name("fullName")
        stringAdapter.toJson(writer, value_.fullName)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("countryId")
        nullableStringAdapter.toJson(writer, value_.countryId)
        writer.endObject()
    }
}
