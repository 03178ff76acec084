/*
 * Converts EntitlementPackageDto to and from JSON with Moshi, mapping the JSON key "package" onto
 * the packageItem property. The field adapters are looked up once, from the Moshi instance passed
 * to the constructor, and reused on every call. fromJson streams the object into nullable locals
 * and only then builds the DTO, so each of the nine keys must be present and non-null. toJson
 * writes all nine keys back in a fixed order.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Generated adapter for [EntitlementPackageDto]. */
@Suppress("DEPRECATION", "SyntheticAccessor")
class EntitlementPackageDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EntitlementPackageDto>() {
  /**
   * The key order here must match the when branches in fromJson: selectName returns the matched
   * key's index, so "durationDays" gives 6, and any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activationId", "package",
      "variant", "activatedAt", "startsAt", "expiresAt", "durationDays", "status", "source")

  /**
   * The third argument is the property name used in error messages; this one adapter serves all
   * six String fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "activationId")

  /**
   * Shared by both the package and variant fields.
   */
  private val namedDtoAdapter: JsonAdapter<NamedDto> = moshi.adapter(NamedDto::class.java,
      emptySet(), "packageItem")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "durationDays")

  /**
   * The initial capacity of 43 fits the result exactly: "GeneratedJsonAdapter(" is 21 characters,
   * the class name is 21 and the closing parenthesis is 1.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("EntitlementPackageDto").append(')')
    }

  /**
   * A null local means that key has not been read yet.
   */
  override fun fromJson(reader: JsonReader): EntitlementPackageDto {
    var activationId: String? = null
    var packageItem: NamedDto? = null
    var variant: NamedDto? = null
    var activatedAt: String? = null
    var startsAt: String? = null
    var expiresAt: String? = null
    var durationDays: Int? = null
    var status: String? = null
    var source: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present key holding JSON null throws at once, naming both the Kotlin property and the
        // JSON key. If a key repeats, the later value overwrites the earlier one.
        0 -> activationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activationId", "activationId", reader)
        1 -> packageItem = namedDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageItem", "package", reader)
        2 -> variant = namedDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("variant", "variant", reader)
        3 -> activatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activatedAt", "activatedAt", reader)
        4 -> startsAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startsAt", "startsAt", reader)
        5 -> expiresAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt", "expiresAt", reader)
        6 -> durationDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationDays", "durationDays", reader)
        7 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        8 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is consumed too, so the reader is positioned at the next name; extra keys
          // are therefore tolerated.
          reader.skipValue()
        }
      }
    }
    // This consumes the closing brace, leaving the reader just after the object for the caller.
    reader.endObject()
    // Any key absent from the input leaves its local null and throws missingProperty here. The
    // checks run in parameter order, so the first missing field is the one reported.
    return EntitlementPackageDto(
        activationId = activationId ?: throw Util.missingProperty("activationId", "activationId", reader),
        packageItem = packageItem ?: throw Util.missingProperty("packageItem", "package", reader),
        variant = variant ?: throw Util.missingProperty("variant", "variant", reader),
        activatedAt = activatedAt ?: throw Util.missingProperty("activatedAt", "activatedAt", reader),
        startsAt = startsAt ?: throw Util.missingProperty("startsAt", "startsAt", reader),
        expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
        durationDays = durationDays ?: throw Util.missingProperty("durationDays", "durationDays", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        source = source ?: throw Util.missingProperty("source", "source", reader)
    )
  }

  /**
   * A null value throws rather than being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: EntitlementPackageDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The property packageItem is written under "package", the same key fromJson reads.
    writer.beginObject()
    writer.name("activationId")
    stringAdapter.toJson(writer, value_.activationId)
    writer.name("package")
    namedDtoAdapter.toJson(writer, value_.packageItem)
    writer.name("variant")
    namedDtoAdapter.toJson(writer, value_.variant)
    writer.name("activatedAt")
    stringAdapter.toJson(writer, value_.activatedAt)
    writer.name("startsAt")
    stringAdapter.toJson(writer, value_.startsAt)
    writer.name("expiresAt")
    stringAdapter.toJson(writer, value_.expiresAt)
    writer.name("durationDays")
    intAdapter.toJson(writer, value_.durationDays)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.endObject()
  }
}
