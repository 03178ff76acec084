/*
 * Converts RedeemActivationEnvelopeDto to and from a JSON object whose one known key, data, is
 * handed to the RedeemActivationResponseDto adapter. Because data has no default, there is no mask
 * or reflective constructor, and a missing or null data fails the parse.
 */
package com.jalvomex.app.data.activation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RedeemActivationEnvelopeDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RedeemActivationEnvelopeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val redeemActivationResponseDtoAdapter: JsonAdapter<RedeemActivationResponseDto> =
      moshi.adapter<RedeemActivationResponseDto>(RedeemActivationResponseDto::class.java, emptySet(),
      "data")

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RedeemActivationEnvelopeDto").append(')')
    }

  public override fun fromJson(reader: JsonReader): RedeemActivationEnvelopeDto {
    var data_: RedeemActivationResponseDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit "data": null throws here instead of yielding a null property.
          data_ = redeemActivationResponseDtoAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("data_", "data", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Other keys are skipped, so extra fields in the response do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body without a data key reaches this point with data_ still null, so missingProperty
    // throws.
    return RedeemActivationEnvelopeDto(
      data = data_ ?: throw Util.missingProperty("data_", "data", reader),
    )
  }

  /**
   * Throws on a null value; wrap the adapter in nullSafe() to write null.
   */
  public override fun toJson(writer: JsonWriter, value_: RedeemActivationEnvelopeDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    redeemActivationResponseDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
