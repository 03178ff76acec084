/*
 * Converts between JSON objects and ChannelDto values for Moshi, reading fields by name in any
 * order and writing them in a fixed order. fromJson collects each field into a nullable local,
 * rejects null or absent required fields, and tracks in a bitmask which defaulted parameters
 * appeared. When all three defaulted fields were read it calls the constructor directly. Otherwise
 * it calls the Kotlin synthetic defaults constructor by reflection, cached in constructorRef, so
 * that ChannelDto's own default values fill the gaps. toJson writes every property back through
 * the same per-type adapters.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ChannelDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChannelDto>() {
  /**
   * selectName returns the index of a matched name in this list, so this order must stay in step
   * with the branches of fromJson's when; reordering it would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "slug",
      "description", "logoUrl", "accessType", "isLive", "isFeatured", "sortOrder",
      "platformVisibility", "country", "categories")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Kept apart from stringAdapter so that description and logoUrl accept JSON null, while a null
   * read through stringAdapter raises an unexpectedNull error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isLive")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "sortOrder")

  private val countryDtoAdapter: JsonAdapter<CountryDto> = moshi.adapter(CountryDto::class.java,
      emptySet(), "country")

  private val listOfCategoryDtoAdapter: JsonAdapter<List<CategoryDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CategoryDto::class.java),
      emptySet(), "categories")

  @Volatile
  private var constructorRef: Constructor<ChannelDto>? = null

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ChannelDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): ChannelDto {
    var id: String? = null
    var name: String? = null
    var slug: String? = null
    var description: String? = null
    var logoUrl: String? = null
    var accessType: String? = null
    var isLive: Boolean? = null
    var isFeatured: Boolean? = null
    var sortOrder: Int? = null
    var platformVisibility: String? = null
    var country: CountryDto? = null
    var categories: List<CategoryDto>? = null
    // Starts with every bit set; bits 3, 4 and 9, the parameter positions of description, logoUrl
    // and platformVisibility, are cleared when those names are read. A bit still set tells the
    // synthetic constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A name that appears twice overwrites the earlier value, and -1 means the name is not in
      // options.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
            reader)
        3 -> {
          description = nullableStringAdapter.fromJson(reader)
          // An explicit null still clears the bit, so it yields null, just as the default would.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          logoUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> accessType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessType",
            "accessType", reader)
        6 -> isLive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLive",
            "isLive", reader)
        7 -> isFeatured = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFeatured",
            "isFeatured", reader)
        8 -> sortOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder",
            "sortOrder", reader)
        9 -> {
          platformVisibility = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "platformVisibility", "platformVisibility", reader)
          // The bit is cleared only after a non-null read, which is why the direct constructor
          // call below can cast platformVisibility to String.
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> country = countryDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        11 -> categories = listOfCategoryDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "categories", "categories", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key is skipped together with its whole value, nested content included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffde7 is -1 with bits 3, 4 and 9 cleared. Example: an object that has description and
    // logoUrl but no platformVisibility leaves bit 9 set (mask 0xffffffe7), so this check fails
    // and the reflective path lets the constructor supply "BOTH".
    if (mask0 == 0xfffffde7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ChannelDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
          description = description,
          logoUrl = logoUrl,
          accessType = accessType ?: throw Util.missingProperty("accessType", "accessType", reader),
          isLive = isLive ?: throw Util.missingProperty("isLive", "isLive", reader),
          isFeatured = isFeatured ?: throw Util.missingProperty("isFeatured", "isFeatured", reader),
          sortOrder = sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader),
          platformVisibility = platformVisibility as String,
          country = country ?: throw Util.missingProperty("country", "country", reader),
          categories = categories ?: throw Util.missingProperty("categories", "categories", reader)
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<ChannelDto> = this.constructorRef ?:
        ChannelDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        String::class.java, CountryDto::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // Arguments follow the declared parameter order, then the mask and a null marker. Missing
    // required fields still throw before the call; platformVisibility may be null here, but its
    // mask bit is then set, so the constructor substitutes the default.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        slug ?: throw Util.missingProperty("slug", "slug", reader),
        description,
        logoUrl,
        accessType ?: throw Util.missingProperty("accessType", "accessType", reader),
        isLive ?: throw Util.missingProperty("isLive", "isLive", reader),
        isFeatured ?: throw Util.missingProperty("isFeatured", "isFeatured", reader),
        sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader),
        platformVisibility,
        country ?: throw Util.missingProperty("country", "country", reader),
        categories ?: throw Util.missingProperty("categories", "categories", reader),
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ChannelDto?) {
    // A null value is rejected rather than written; a nullSafe() wrapper handles null values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written in declaration order, through the same adapters that fromJson
    // reads with.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("logoUrl")
    nullableStringAdapter.toJson(writer, value_.logoUrl)
    writer.name("accessType")
    stringAdapter.toJson(writer, value_.accessType)
    writer.name("isLive")
    booleanAdapter.toJson(writer, value_.isLive)
    writer.name("isFeatured")
    booleanAdapter.toJson(writer, value_.isFeatured)
    writer.name("sortOrder")
    intAdapter.toJson(writer, value_.sortOrder)
    writer.name("platformVisibility")
    stringAdapter.toJson(writer, value_.platformVisibility)
    writer.name("country")
    countryDtoAdapter.toJson(writer, value_.country)
    writer.name("categories")
    listOfCategoryDtoAdapter.toJson(writer, value_.categories)
    writer.endObject()
  }
}
