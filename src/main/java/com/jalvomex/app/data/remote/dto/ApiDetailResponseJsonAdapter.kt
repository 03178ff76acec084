/*
 * Converts the `{ "data": ... }` envelope to and from ApiDetailResponse with Moshi, handing the
 * payload to an adapter looked up for the one type argument T. Reading keeps only the "data" key,
 * skips every other key and throws when data is null or missing. Writing emits an object with that
 * single key.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ApiDetailResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>,
) : JsonAdapter<ApiDetailResponse<T>>() {

    /**
     * Runs before the property initializers below, so a wrong number of types fails here before
     * types[0] is read.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received " + types.size
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

    override fun fromJson(reader: JsonReader): ApiDetailResponse<T> {
        reader.beginObject()
        var dataValue: T? = null
        var dataSet = false
        while (reader.hasNext()) {
            // A -1 result leaves the unmatched name unread, so the name is skipped together with
            // its value. A repeated "data" key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    dataValue = tNullableAnyAdapter.fromJson(reader)
                    if (dataValue == null) throw Util.unexpectedNull("data_", "data", reader)
                    dataSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (!dataSet) throw Util.missingProperty("data_", "data", reader)
        @Suppress("UNCHECKED_CAST")
        return ApiDetailResponse(dataValue as T)
    }

    override fun toJson(writer: JsonWriter, value_: ApiDetailResponse<T>?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        tNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiDetailResponse)"
}
