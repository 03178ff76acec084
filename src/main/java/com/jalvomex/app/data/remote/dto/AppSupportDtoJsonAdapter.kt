/*
 * Converts AppSupportDto to and from a JSON object with the optional string keys email, phone,
 * whatsapp and website. fromJson clears one mask bit per key it reads. When all four were seen, it
 * calls the plain constructor. Otherwise it passes the mask to a cached reflective constructor so
 * that missing fields take their declared defaults. toJson writes all four keys in a fixed order.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppSupportDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppSupportDto>() {
    /**
     * The index order here fixes the branch numbers and mask bits below: email is bit 0, phone bit
     * 1, whatsapp bit 2 and website bit 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("email", "phone", "whatsapp", "website")

    /**
     * One nullable adapter serves all four fields because each is a String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "email")

    @Volatile
    private var constructorRef: Constructor<AppSupportDto>? = null

    override fun fromJson(reader: JsonReader): AppSupportDto {
        var email: String? = null
        var phone: String? = null
        var whatsapp: String? = null
        var website: String? = null
        reader.beginObject()
        // Every bit starts set. A set bit means that parameter still needs its default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null is accepted and still clears the bit, so it counts as
                    // present.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    whatsapp = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    website = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Only when all four keys were read is the mask 0xfffffff0. For example, if only email and
        // website appear, -1 becomes 0xfffffff6, and phone and whatsapp fall through to the
        // defaults path.
        if (mask == 0xfffffff0.toInt()) {
            return AppSupportDto(
                email = email,
                phone = phone,
                whatsapp = whatsapp,
                website = website
            )
        }
        // The constructor with four strings, an int mask and a marker is found by reflection on
        // the first partial object and reused afterwards. Fields whose bit is still set get their
        // defaults.
        val localConstructor = constructorRef ?:
            AppSupportDto::class.java.getDeclaredConstructor(kotlin.String::class.java,
                kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java,
                kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        return localConstructor.newInstance(
            email,
            phone,
            whatsapp,
            website,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: AppSupportDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nulls are handed to the writer, whose null-serialisation setting decides whether those
        // names appear in the output.
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("whatsapp")
        nullableStringAdapter.toJson(writer, value.whatsapp)
        writer.name("website")
        nullableStringAdapter.toJson(writer, value.website)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("AppSupportDto").append(')')
        }
}
