/*
 * Converts a package object to and from a JSON object with ten named fields. fromJson matches each
 * name against options and reads the value with the adapter for its type. It records in mask0
 * which of the four parameters that have defaults were supplied. If all four are present, it calls
 * the constructor directly. Otherwise it calls the defaults constructor by reflection and caches
 * it in constructorRef. toJson writes all ten fields in a fixed order.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PackageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PackageDto>() {
  /**
   * selectName returns a name's position in this list, so the order here must match the branch
   * numbers 0 to 9 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "slug", "description",
      "imageUrl", "isFeatured", "sortOrder", "platformVisibility", "variants", "channelCount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isFeatured")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "sortOrder")

  private val listOfPackageVariantDtoAdapter: JsonAdapter<List<PackageVariantDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PackageVariantDto::class.java),
      emptySet(), "variants")

  @Volatile
  private var constructorRef: Constructor<PackageDto>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PackageDto").append(')') }

  override fun fromJson(reader: JsonReader): PackageDto {
    var id: String? = null
    var name: String? = null
    var slug: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var isFeatured: Boolean? = null
    var sortOrder: Int? = null
    var platformVisibility: String? = null
    var variants: List<PackageVariantDto>? = null
    var channelCount: Int? = null
    // Every bit of -1 starts set, and bit n stands for constructor parameter n; clearing a bit
    // records that the JSON supplied that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null field fails here with unexpectedNull, while a field that is
          // absent is caught after the loop by missingProperty.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        2 -> {
          slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
              reader)
        }
        3 -> {
          description = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null is accepted for description and still clears bit 3, so the
          // constructor receives null rather than its default.
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          imageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          isFeatured = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFeatured",
              "isFeatured", reader)
        }
        6 -> {
          sortOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder",
              "sortOrder", reader)
        }
        7 -> {
          platformVisibility = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("platformVisibility", "platformVisibility", reader)
          // platformVisibility rejects null but can be absent; bit 7 tracks whether it was sent.
          mask0 = mask0 and (0x80.inv())
        }
        8 -> {
          variants = listOfPackageVariantDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("variants", "variants", reader)
          mask0 = mask0 and (0x100.inv())
        }
        9 -> {
          channelCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelCount",
              "channelCount", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned for the next field.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe67 is -1 with bits 3, 4, 7 and 8 cleared, meaning all four defaulted fields arrived;
    // if only description is missing, mask0 is 0xfffffe6f and the reflective path runs.
    if (mask0 == 0xfffffe67.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PackageDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
          description = description,
          imageUrl = imageUrl,
          isFeatured = isFeatured ?: throw Util.missingProperty("isFeatured", "isFeatured", reader),
          sortOrder = sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader),
          platformVisibility = platformVisibility!!,
          variants = variants!!,
          channelCount = channelCount ?: throw Util.missingProperty("channelCount", "channelCount",
              reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PackageDto> = this.constructorRef ?:
          PackageDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
              it }
      // The mask and a null marker go last; parameters whose bits are still set take their
      // defaults, so a null platformVisibility or variants passed here is replaced.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          slug ?: throw Util.missingProperty("slug", "slug", reader),
          description,
          imageUrl,
          isFeatured ?: throw Util.missingProperty("isFeatured", "isFeatured", reader),
          sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader),
          platformVisibility,
          variants,
          channelCount ?: throw Util.missingProperty("channelCount", "channelCount", reader),
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws at once, so callers needing nulls must wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: PackageDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("description")
    // Whether a null description is written or dropped depends on the writer's serializeNulls
    // setting.
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("isFeatured")
    booleanAdapter.toJson(writer, value_.isFeatured)
    writer.name("sortOrder")
    intAdapter.toJson(writer, value_.sortOrder)
    writer.name("platformVisibility")
    stringAdapter.toJson(writer, value_.platformVisibility)
    writer.name("variants")
    listOfPackageVariantDtoAdapter.toJson(writer, value_.variants)
    writer.name("channelCount")
    intAdapter.toJson(writer, value_.channelCount)
    writer.endObject()
  }
}
