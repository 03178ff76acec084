/*
 * Converts PaginatedResponse<T> to and from JSON for a T fixed when the adapter is built. data is
 * read through an adapter Moshi builds for List<T>, and meta through the PageMetaDto adapter. Both
 * keys are required and non-null, and unknown keys are skipped.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class PaginatedResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>,
) : JsonAdapter<PaginatedResponse<T>>() {

    /**
     * Runs before the property initializers below because it is declared first, so an empty array
     * fails here rather than at types[0].
     */
    init {
        // Only T is declared, so exactly one type argument is accepted.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received " + types.size
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("data", "meta")

    /**
     * How each element is read depends on what Moshi returns for types[0].
     */
    private val listOfTAdapter: JsonAdapter<List<T>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "data")

    /**
     * A malformed meta object fails inside this delegate, which aborts the whole page.
     */
    private val pageMetaDtoAdapter: JsonAdapter<PageMetaDto> =
        moshi.adapter(PageMetaDto::class.java, emptySet(), "meta")

    override fun fromJson(reader: JsonReader): PaginatedResponse<T> {
        var data: List<T>? = null
        var meta: PageMetaDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The -1 branch is listed last, but it still catches every unknown name.
            when (reader.selectName(options)) {
                0 -> data = listOfTAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data", reader)
                1 -> meta = pageMetaDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // data is checked before meta, so a body missing both reports data.
        return PaginatedResponse(
            data = data ?: throw Util.missingProperty("data", "data", reader),
            meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaginatedResponse<T>?) {
        // Null is refused here; wrap the adapter with nullSafe() to write null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        listOfTAdapter.toJson(writer, value_.data)
        writer.name("meta")
        pageMetaDtoAdapter.toJson(writer, value_.meta)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PaginatedResponse)"
}
