/*
 * Parses a strict major.minor.patch string without leading zeros into a version that also carries
 * one integer code, and orders versions by that code. The private constructor means each instance
 * comes from parseOrNull and has passed its range checks.
 */
package com.jalvomex.app.core.version

data class AppSemanticVersion private constructor(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val versionCode: Int,
) : Comparable<AppSemanticVersion> {
    val versionName: String = "$major.$minor.$patch"

    /**
     * Sorting by code matches numeric major, minor, patch order because minor and patch are capped
     * at 99.
     */
    override fun compareTo(other: AppSemanticVersion): Int = versionCode.compareTo(other.versionCode)

    companion object {
        private val PATTERN = Regex("""^(0|[1-9]\d*)\.(0|[1-9]\d*)\.(0|[1-9]\d*)$""")

        fun parseOrNull(raw: String): AppSemanticVersion? {
            val match = PATTERN.matchEntire(raw) ?: return null
            // A digit run too long for Int makes toIntOrNull null, and the return inside map makes
            // parseOrNull return null.
            val values = match.groupValues.drop(1).map { it.toIntOrNull() ?: return null }
            val major = values[0]
            val minor = values[1]
            val patch = values[2]
            if (major !in 0..MAX_MAJOR || minor !in 0..MAX_MINOR || patch !in 0..MAX_PATCH) return null
            // Encoded as MMMMMMmmpp: two digits each for minor and patch.
            val versionCode = major.toLong() * 10_000L + minor.toLong() * 100L + patch.toLong()
            // This rejects 0.0.0, whose code is 0; 1.2.3 passes with 10203.
            if (versionCode !in 1L..MAX_VERSION_CODE.toLong()) return null
            return AppSemanticVersion(major, minor, patch, versionCode.toInt())
        }

        const val MAX_MAJOR = 209_999
        const val MAX_MINOR = 99
        const val MAX_PATCH = 99
        const val MAX_VERSION_CODE = 2_099_999_999
    }
}
