/*
 * Converts the `{ "data": [...] }` envelope to and from ApiListResponse with Moshi, passing the
 * array to an adapter for List<T> built from the single type argument. Unknown keys are skipped,
 * and a null or absent data throws, so an empty array is the only input that decodes to no items.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ApiListResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>,
) : JsonAdapter<ApiListResponse<T>>() {

    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received " + types.size
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("data")
    /**
     * Types.newParameterizedType wraps types[0] in List, so for T = Channel the delegate adapter
     * decodes a List<Channel>.
     */
    private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "data")

    override fun fromJson(reader: JsonReader): ApiListResponse<T> {
        reader.beginObject()
        var dataValue: List<T>? = null
        var dataSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dataValue = listOfTNullableAnyAdapter.fromJson(reader)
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
        // Checked after endObject, so the whole object is consumed first. An object such as {
        // "items": [] } reaches this point with dataSet still false and throws.
        if (!dataSet) throw Util.missingProperty("data_", "data", reader)
        @Suppress("UNCHECKED_CAST")
        return ApiListResponse(dataValue as List<T>)
    }

    override fun toJson(writer: JsonWriter, value_: ApiListResponse<T>?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        listOfTNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiListResponse)"
}
