/*
 * Converts ActivationApiErrorDto to and from a JSON object with one known key, message. fromJson
 * records which constructor parameters it read in a bit mask. It then builds the object directly,
 * or, when message was absent, through the Kotlin defaults constructor, which it finds by
 * reflection and caches.
 */
package com.jalvomex.app.data.activation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ActivationApiErrorDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ActivationApiErrorDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ActivationApiErrorDto").append(')')
    }

  /**
   * Volatile so that a constructor cached by one thread is seen by the others; a race only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ActivationApiErrorDto>? = null

  public override fun fromJson(reader: JsonReader): ActivationApiErrorDto {
    var message: String? = null
    // All bits set means no defaulted parameter has been read yet; bit 0 stands for message.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"message":"x"} turns -1 into 0xfffffffe, which selects the primary constructor; {}
    // leaves -1 and takes the reflective path, where that mask makes Kotlin apply message's
    // default.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters default value are assigned, call primary constructor
      ActivationApiErrorDto(
        message = message
      )
    } else {
       // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ActivationApiErrorDto> = this.constructorRef ?:
          ActivationApiErrorDto::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
          }
      localConstructor.newInstance(
          message,
          mask0,
          null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ActivationApiErrorDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
