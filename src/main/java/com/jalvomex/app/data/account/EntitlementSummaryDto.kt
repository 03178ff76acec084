/*
 * Groups one device record with lists of package activations and channel access entries.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EntitlementSummaryDto(
    val device: EntitlementDeviceDto,
    val packages: List<EntitlementPackageDto>,
    val channelAccess: List<ChannelEntitlementDto>,
)
