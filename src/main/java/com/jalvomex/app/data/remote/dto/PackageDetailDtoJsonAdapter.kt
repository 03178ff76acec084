/*
 * Converts PackageDetailDto to and from JSON with Moshi, reading eleven named properties through
 * delegate adapters built once in the constructor. fromJson gathers each value into a local and
 * records in a bit mask which of the four defaultable parameters (description, imageUrl,
 * platformVisibility, variants) appeared. If all four appeared it calls the primary constructor;
 * otherwise it calls a reflected defaults constructor that receives the mask. toJson writes every
 * property in the order of the read options.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PackageDetailDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PackageDetailDto>() {

    /**
     * Positions here are the indices selectName returns, so this order and the when branches in
     * fromJson must change together; a name not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "slug", "description", "imageUrl", "isFeatured",
        "sortOrder", "platformVisibility", "variants", "channelCount", "channels"
    )

    /**
     * Delegates are shared per type: stringAdapter serves id, name, slug and platformVisibility,
     * and intAdapter serves sortOrder and channelCount.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isFeatured")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "sortOrder")

    private val listOfVariantsAdapter: JsonAdapter<List<PackageVariantDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PackageVariantDto::class.java),
            emptySet(), "variants"
        )

    private val listOfChannelsAdapter: JsonAdapter<List<ChannelDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ChannelDto::class.java),
            emptySet(), "channels"
        )

    /**
     * Caches the reflected defaults constructor after its first lookup; two threads racing on the
     * first call at worst both do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PackageDetailDto>? = null

    override fun fromJson(reader: JsonReader): PackageDetailDto {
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
        var channels: List<ChannelDto>? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask = 0xFFFFFFFF.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            // For a repeated name the later value wins; a non-null property given an explicit JSON
            // null throws unexpectedNull, while an unknown name has its name and value skipped.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
                // Bit i of mask stands for constructor parameter i, counting from id at 0, so
                // description clears bit 3 and imageUrl bit 4; the bit clears even for an explicit
                // null, which then replaces the default.
                3 -> { description = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFF7.toInt() }
                4 -> { imageUrl = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFEF.toInt() }
                5 -> isFeatured = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFeatured", "isFeatured", reader)
                6 -> sortOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortOrder", "sortOrder", reader)
                // platformVisibility and variants clear bits 7 and 8; unlike the other non-null
                // properties they may be absent, because their parameters are defaulted.
                7 -> { platformVisibility = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platformVisibility", "platformVisibility", reader); mask = mask and 0xFFFFFF7F.toInt() }
                8 -> { variants = listOfVariantsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("variants", "variants", reader); mask = mask and 0xFFFFFEFF.toInt() }
                9 -> channelCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelCount", "channelCount", reader)
                10 -> channels = listOfChannelsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channels", "channels", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // 0xFFFFFE67 is the all-ones mask with exactly bits 3, 4, 7 and 8 cleared, so this holds
        // only when all four defaultable properties were read.
        val isPrimarySet = mask == 0xFFFFFE67.toInt()
        if (isPrimarySet) {
            // No default is needed here; the non-null assertions on platformVisibility and
            // variants hold because their bits clear only after a non-null read.
            return PackageDetailDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
                description = description,
                imageUrl = imageUrl,
                isFeatured = isFeatured ?: throw Util.missingProperty("isFeatured", "isFeatured", reader),
                sortOrder = sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader),
                platformVisibility = platformVisibility!!,
                variants = variants!!,
                channelCount = channelCount ?: throw Util.missingProperty("channelCount", "channelCount", reader),
                channels = channels ?: throw Util.missingProperty("channels", "channels", reader)
            )
        }

        // Example: JSON with description and variants but no imageUrl or platformVisibility leaves
        // mask 0xFFFFFEF7, so this path runs and set bits 4 and 7 make the constructor use those
        // defaults. Parameters are the eleven properties, the int mask, then the marker type.
        val localCtor = constructorRef ?: PackageDetailDto::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java,
            Boolean::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
            String::class.java, List::class.java,
            Int::class.javaPrimitiveType!!, List::class.java,
            Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }
        // Required properties still throw missingProperty when absent; the trailing null fills the
        // marker parameter.
        return localCtor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            slug ?: throw Util.missingProperty("slug", "slug", reader),
            description, imageUrl,
            isFeatured ?: throw Util.missingProperty("isFeatured", "isFeatured", reader),
            sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader),
            platformVisibility,
            variants,
            channelCount ?: throw Util.missingProperty("channelCount", "channelCount", reader),
            channels ?: throw Util.missingProperty("channels", "channels", reader),
            mask, null
        )
    }

    /**
     * A null value throws, so callers needing JSON null must wrap this adapter with nullSafe;
     * defaulted properties are written like the rest.
     */
    override fun toJson(writer: JsonWriter, value: PackageDetailDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id");                stringAdapter.toJson(writer, value.id)
        writer.name("name");              stringAdapter.toJson(writer, value.name)
        writer.name("slug");              stringAdapter.toJson(writer, value.slug)
        writer.name("description");       nullableStringAdapter.toJson(writer, value.description)
        writer.name("imageUrl");          nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("isFeatured");        booleanAdapter.toJson(writer, value.isFeatured)
        writer.name("sortOrder");         intAdapter.toJson(writer, value.sortOrder)
        writer.name("platformVisibility"); stringAdapter.toJson(writer, value.platformVisibility)
        writer.name("variants");          listOfVariantsAdapter.toJson(writer, value.variants)
        writer.name("channelCount");      intAdapter.toJson(writer, value.channelCount)
        writer.name("channels");          listOfChannelsAdapter.toJson(writer, value.channels)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(PackageDetailDto)"
}
