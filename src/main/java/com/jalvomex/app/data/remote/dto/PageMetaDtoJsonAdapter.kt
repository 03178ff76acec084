/*
 * Converts PageMetaDto, a set of four int fields, to and from JSON with Moshi. fromJson collects
 * page, limit, total and totalPages in any order, skips other names, and builds the object after
 * endObject. It throws a JsonDataException if any of the four is absent or null. toJson writes
 * them back in the options order.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PageMetaDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PageMetaDto>() {
    /**
     * Indexes 0 to 3 must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("page", "limit", "total", "totalPages")

    /**
     * One int adapter serves all four keys.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "page")

    override fun toString(): String = "GeneratedJsonAdapter(PageMetaDto)"

    override fun fromJson(reader: JsonReader): PageMetaDto {
        var page: Int? = null
        var limit: Int? = null
        var total: Int? = null
        var totalPages: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps the later value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A null value fails here, before the remaining keys are read.
                0 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader)
                2 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                3 -> totalPages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPages",
                    "totalPages", reader)
            }
        }
        reader.endObject()
        // Missing keys are checked in field order, so a body with only page reports limit.
        return PageMetaDto(
            page = page ?: throw Util.missingProperty("page", "page", reader),
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            totalPages = totalPages ?: throw Util.missingProperty("totalPages", "totalPages", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PageMetaDto?) {
        // Null is refused here; wrap the adapter with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page")
        intAdapter.toJson(writer, value_.page)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("totalPages")
        intAdapter.toJson(writer, value_.totalPages)
        writer.endObject()
    }
}
