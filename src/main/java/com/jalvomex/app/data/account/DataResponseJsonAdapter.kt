/*
 * Generic Moshi adapter for DataResponse that reads and writes an object whose only known key is
 * data. The payload adapter is looked up from the one type argument passed in, so the same class
 * serves any T; for example, DataResponse<DeviceDto> arrives with types holding DeviceDto.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Type

@Suppress("DEPRECATION", "removal")
class DataResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<DataResponse<T>>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val tNullableAnyAdapter: JsonAdapter<T?> = run {
        // Construction fails unless exactly one type argument is given, matching the single
        // variable T.
        require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
    }.let { moshi.adapter<T?>(types[0], emptySet(), "data") }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("DataResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): DataResponse<T> {
        var data_: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null payload throws even though the delegate adapter is typed as
                    // nullable.
                    data_ = tNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
                        reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If data never appeared, missingProperty throws; any other keys were already skipped
        // above.
        return DataResponse<T>(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DataResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        tNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
