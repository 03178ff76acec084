/*
 * Converts AppConfigDto to and from JSON with Moshi, using one delegate adapter per value type.
 * fromJson walks the object once. It matches each key against options by index, keeps values in
 * locals, and clears one mask bit for each defaulted parameter it reads. If every defaulted
 * parameter was read, it calls the constructor directly; otherwise it calls, by reflection, the
 * constructor that takes the mask and fills in declared defaults, caching that Constructor in
 * constructorRef. toJson writes all properties in a fixed order through the same delegates.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Built from a Moshi instance that must supply adapters for AppSupportDto and AppFeaturesDto as
 * well as the basic types; all delegate lookups happen once, when the adapter is constructed.
 */
class AppConfigDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppConfigDto>() {

    /**
     * A name's position in this list is its case number in fromJson and its mask bit, so adding,
     * removing or reordering a name needs the matching case and bit changed too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brandName",
        "internalLogo", "themePreset", "backgroundColor", "surfaceColor",
        "primaryColor", "secondaryColor", "accentColor", "primaryTextColor",
        "secondaryTextColor", "premiumColor", "promoColor", "successColor",
        "errorColor", "support", "features", "minimumVersion", "latestVersion",
        "updateEnabled", "latestVersionName", "downloadUrl", "releaseNotes",
        "revision", "updatedAt", "salesWhatsApp", "salesEmail",
        "requestMessageTemplate")

    /**
     * One instance serves every non-null String property; the last argument is only the property
     * name Moshi reports if it cannot build the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "brandName")

    /**
     * Returns null for a JSON null instead of throwing, and is used for every property typed
     * String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "internalLogo")

    private val appSupportDtoAdapter: JsonAdapter<AppSupportDto> = moshi.adapter<AppSupportDto>(AppSupportDto::class.java, emptySet(), "support")

    private val appFeaturesDtoAdapter: JsonAdapter<AppFeaturesDto> = moshi.adapter<AppFeaturesDto>(AppFeaturesDto::class.java, emptySet(), "features")

    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null yields null rather than an
     * error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "minimumVersion")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "updateEnabled")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "revision")

    @Volatile
    private var constructorRef: Constructor<AppConfigDto>? = null

    /**
     * Capacity 34 is the exact length of the text built, GeneratedJsonAdapter(AppConfigDto).
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AppConfigDto").append(')')
    }

    /**
     * Reads one JSON object and throws on a null for any non-null property or on a missing
     * brandName, while any other absent key keeps the declared default. With duplicate keys the
     * last value wins, since each case just reassigns its local.
     */
    override fun fromJson(reader: JsonReader): AppConfigDto? {
        var brandName: String? = null
        var internalLogo: String? = null
        var themePreset: String? = null
        var backgroundColor: String? = null
        var surfaceColor: String? = null
        var primaryColor: String? = null
        var secondaryColor: String? = null
        var accentColor: String? = null
        var primaryTextColor: String? = null
        var secondaryTextColor: String? = null
        var premiumColor: String? = null
        var promoColor: String? = null
        var successColor: String? = null
        var errorColor: String? = null
        var support: AppSupportDto? = null
        var features: AppFeaturesDto? = null
        var minimumVersion: Int? = null
        var latestVersion: Int? = null
        // Starts as false, not null, because the reflective call unboxes it into a primitive
        // boolean parameter even when the mask tells the constructor to ignore it.
        var updateEnabled: Boolean? = false
        var latestVersionName: String? = null
        var downloadUrl: String? = null
        var releaseNotes: String? = null
        // Starts as 0 for the same reason as updateEnabled: the reflective constructor takes a
        // primitive int in this slot.
        var revision: Int? = 0
        var updatedAt: String? = null
        var salesWhatsApp: String? = null
        var salesEmail: String? = null
        var requestMessageTemplate: String? = null
        // Bit n stays set while parameter n has not been read, so its default is used
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
          // selectName returns the key's index in options, or -1 for a key not in the list.
          when (reader.selectName(options)) {
            -1 -> {
              // Unknown keys are dropped together with their values, so extra fields do not break
              // parsing.
              reader.skipName()
              reader.skipValue()
            }
            0 -> {
              // brandName has no default, so no mask bit is cleared here; its absence is caught
              // only after the loop, by missingProperty.
              brandName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandName",
                  "brandName", reader)
            }
            1 -> {
              // A JSON null still clears bit 1, so an explicit null replaces the declared default
              // instead of falling back to it.
              internalLogo = nullableStringAdapter.fromJson(reader)
              mask = mask and 0xFFFFFFFD.toInt()
            }
            2 -> {
              themePreset = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("themePreset",
                  "themePreset", reader)
              // 0xFFFFFFFB clears bit 2 (value 4); case n always clears bit n, so case 26 below
              // clears 0x04000000.
              mask = mask and 0xFFFFFFFB.toInt()
            }
            3 -> {
              backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor",
                  "backgroundColor", reader)
              mask = mask and 0xFFFFFFF7.toInt()
            }
            4 -> {
              surfaceColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surfaceColor",
                  "surfaceColor", reader)
              mask = mask and 0xFFFFFFEF.toInt()
            }
            5 -> {
              primaryColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primaryColor",
                  "primaryColor", reader)
              mask = mask and 0xFFFFFFDF.toInt()
            }
            6 -> {
              secondaryColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("secondaryColor",
                  "secondaryColor", reader)
              mask = mask and 0xFFFFFFBF.toInt()
            }
            7 -> {
              accentColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accentColor",
                  "accentColor", reader)
              mask = mask and 0xFFFFFF7F.toInt()
            }
            8 -> {
              primaryTextColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primaryTextColor",
                  "primaryTextColor", reader)
              mask = mask and 0xFFFFFEFF.toInt()
            }
            9 -> {
              secondaryTextColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("secondaryTextColor",
                  "secondaryTextColor", reader)
              mask = mask and 0xFFFFFDFF.toInt()
            }
            10 -> {
              premiumColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("premiumColor",
                  "premiumColor", reader)
              mask = mask and 0xFFFFFBFF.toInt()
            }
            11 -> {
              promoColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promoColor",
                  "promoColor", reader)
              mask = mask and 0xFFFFF7FF.toInt()
            }
            12 -> {
              successColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("successColor",
                  "successColor", reader)
              mask = mask and 0xFFFFEFFF.toInt()
            }
            13 -> {
              errorColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorColor",
                  "errorColor", reader)
              mask = mask and 0xFFFFDFFF.toInt()
            }
            14 -> {
              support = appSupportDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("support",
                  "support", reader)
              mask = mask and 0xFFFFBFFF.toInt()
            }
            15 -> {
              features = appFeaturesDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features",
                  "features", reader)
              mask = mask and 0xFFFF7FFF.toInt()
            }
            16 -> {
              // As with internalLogo, an explicit null counts as read and is passed through
              // unchanged.
              minimumVersion = nullableIntAdapter.fromJson(reader)
              mask = mask and 0xFFFEFFFF.toInt()
            }
            17 -> {
              latestVersion = nullableIntAdapter.fromJson(reader)
              mask = mask and 0xFFFDFFFF.toInt()
            }
            18 -> {
              // A JSON null throws here, so updateEnabled is non-null whenever bit 18 has been
              // cleared.
              updateEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateEnabled",
                  "updateEnabled", reader)
              mask = mask and 0xFFFBFFFF.toInt()
            }
            19 -> {
              latestVersionName = nullableStringAdapter.fromJson(reader)
              mask = mask and 0xFFF7FFFF.toInt()
            }
            20 -> {
              downloadUrl = nullableStringAdapter.fromJson(reader)
              mask = mask and 0xFFEFFFFF.toInt()
            }
            21 -> {
              releaseNotes = nullableStringAdapter.fromJson(reader)
              mask = mask and 0xFFDFFFFF.toInt()
            }
            22 -> {
              revision = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("revision",
                  "revision", reader)
              mask = mask and 0xFFBFFFFF.toInt()
            }
            23 -> {
              updatedAt = nullableStringAdapter.fromJson(reader)
              mask = mask and 0xFF7FFFFF.toInt()
            }
            24 -> {
              salesWhatsApp = nullableStringAdapter.fromJson(reader)
              mask = mask and 0xFEFFFFFF.toInt()
            }
            25 -> {
              salesEmail = nullableStringAdapter.fromJson(reader)
              mask = mask and 0xFDFFFFFF.toInt()
            }
            26 -> {
              // Unlike salesEmail just before it, this property is a non-null String, so a JSON
              // null throws.
              requestMessageTemplate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestMessageTemplate",
                  "requestMessageTemplate", reader)
              mask = mask and 0xFBFFFFFF.toInt()
            }
            else -> Unit
          }
        }
        // Consumes the closing brace so the reader sits just past this object for the caller.
        reader.endObject()
        // Every defaulted parameter was present, so the primary constructor can be used
        if (mask == 0xF8000001.toInt()) {
            // Each !! holds because a non-null property clears its bit only after a non-null read;
            // brandName alone can still be missing here. Example: all 27 keys present gives mask
            // 0xF8000001 and takes this branch.
            return AppConfigDto(
                brandName = brandName ?: throw Util.missingProperty("brandName", "brandName", reader),
                internalLogo = internalLogo,
                themePreset = themePreset!!,
                backgroundColor = backgroundColor!!,
                surfaceColor = surfaceColor!!,
                primaryColor = primaryColor!!,
                secondaryColor = secondaryColor!!,
                accentColor = accentColor!!,
                primaryTextColor = primaryTextColor!!,
                secondaryTextColor = secondaryTextColor!!,
                premiumColor = premiumColor!!,
                promoColor = promoColor!!,
                successColor = successColor!!,
                errorColor = errorColor!!,
                support = support!!,
                features = features!!,
                minimumVersion = minimumVersion,
                latestVersion = latestVersion,
                updateEnabled = updateEnabled!!,
                latestVersionName = latestVersionName,
                downloadUrl = downloadUrl,
                releaseNotes = releaseNotes,
                revision = revision!!,
                updatedAt = updatedAt,
                salesWhatsApp = salesWhatsApp,
                salesEmail = salesEmail,
                requestMessageTemplate = requestMessageTemplate!!
            )
        } else {
          // Copies the volatile field into a local so the null check and the later call use the
          // same reference.
          @Suppress("UNCHECKED_CAST")
          var localConstructor = constructorRef
          if (localConstructor == null) {
            // Parameter types must mirror AppConfigDto's constructor in order: boxed Integer for
            // Int?, primitive types for the Boolean and Int properties, then the Int mask and the
            // marker type. Any mismatch makes getDeclaredConstructor throw NoSuchMethodException.
            localConstructor = AppConfigDto::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, AppSupportDto::class.java, AppFeaturesDto::class.java,
                Integer::class.java, Integer::class.java, Boolean::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, Integer.TYPE, String::class.java,
                String::class.java, String::class.java, String::class.java, Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
          }
          // The mask tells the constructor which arguments to replace with defaults, and null
          // fills the marker slot. Example: JSON with only brandName and themePreset leaves mask
          // 0xFFFFFFFB, so every defaulted parameter except themePreset takes its default.
          return localConstructor!!.newInstance(
              brandName ?: throw Util.missingProperty("brandName", "brandName", reader),
              internalLogo,
              themePreset,
              backgroundColor,
              surfaceColor,
              primaryColor,
              secondaryColor,
              accentColor,
              primaryTextColor,
              secondaryTextColor,
              premiumColor,
              promoColor,
              successColor,
              errorColor,
              support,
              features,
              minimumVersion,
              latestVersion,
              updateEnabled,
              latestVersionName,
              downloadUrl,
              releaseNotes,
              revision,
              updatedAt,
              salesWhatsApp,
              salesEmail,
              requestMessageTemplate,
              mask,
              null
          )
        }
    }

    /**
     * Writes the same 27 names in declaration order every time; whether a nullable property's null
     * value appears in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: AppConfigDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brandName")
        stringAdapter.toJson(writer, value_.brandName)
        writer.name("internalLogo")
        nullableStringAdapter.toJson(writer, value_.internalLogo)
        writer.name("themePreset")
        stringAdapter.toJson(writer, value_.themePreset)
        writer.name("backgroundColor")
        stringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("surfaceColor")
        stringAdapter.toJson(writer, value_.surfaceColor)
        writer.name("primaryColor")
        stringAdapter.toJson(writer, value_.primaryColor)
        writer.name("secondaryColor")
        stringAdapter.toJson(writer, value_.secondaryColor)
        writer.name("accentColor")
        stringAdapter.toJson(writer, value_.accentColor)
        writer.name("primaryTextColor")
        stringAdapter.toJson(writer, value_.primaryTextColor)
        writer.name("secondaryTextColor")
        stringAdapter.toJson(writer, value_.secondaryTextColor)
        writer.name("premiumColor")
        stringAdapter.toJson(writer, value_.premiumColor)
        writer.name("promoColor")
        stringAdapter.toJson(writer, value_.promoColor)
        writer.name("successColor")
        stringAdapter.toJson(writer, value_.successColor)
        writer.name("errorColor")
        stringAdapter.toJson(writer, value_.errorColor)
        writer.name("support")
        // Nested objects are written through their own adapters, looked up from the same Moshi
        // instance in the constructor.
        appSupportDtoAdapter.toJson(writer, value_.support)
        writer.name("features")
        appFeaturesDtoAdapter.toJson(writer, value_.features)
        writer.name("minimumVersion")
        nullableIntAdapter.toJson(writer, value_.minimumVersion)
        writer.name("latestVersion")
        nullableIntAdapter.toJson(writer, value_.latestVersion)
        writer.name("updateEnabled")
        booleanAdapter.toJson(writer, value_.updateEnabled)
        writer.name("latestVersionName")
        nullableStringAdapter.toJson(writer, value_.latestVersionName)
        writer.name("downloadUrl")
        nullableStringAdapter.toJson(writer, value_.downloadUrl)
        writer.name("releaseNotes")
        nullableStringAdapter.toJson(writer, value_.releaseNotes)
        writer.name("revision")
        intAdapter.toJson(writer, value_.revision)
        writer.name("updatedAt")
        nullableStringAdapter.toJson(writer, value_.updatedAt)
        writer.name("salesWhatsApp")
        nullableStringAdapter.toJson(writer, value_.salesWhatsApp)
        writer.name("salesEmail")
        nullableStringAdapter.toJson(writer, value_.salesEmail)
        writer.name("requestMessageTemplate")
        stringAdapter.toJson(writer, value_.requestMessageTemplate)
        writer.endObject()
    }
}
