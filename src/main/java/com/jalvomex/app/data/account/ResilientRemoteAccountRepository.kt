package com.jalvomex.app.data.account

import com.jalvomex.app.data.model.AccessType
import com.jalvomex.app.data.model.ActivationResult
import retrofit2.HttpException
import java.io.IOException

fun shouldRetryInstallation(statusCode: Int): Boolean = statusCode == 401

fun shouldShowGlobalAccountError(successCount: Int): Boolean = successCount == 0

/**
 * Order matters: a connection failure wins over a 401, so a list holding both shows the network
 * message.
 */
fun accountGlobalRefreshMessage(errors: List<Throwable>): String = when {
    errors.any { it is IOException } -> "No pudimos conectar con el servidor."
    errors.any { it is HttpException && it.code() == 401 } ->
        "No pudimos recuperar la sesión de esta instalación."
    else -> "Hubo un problema al actualizar Mi cuenta."
}

/**
 * The recovery proof is stored before the token is returned. If storing fails, the exception
 * propagates and no token comes back.
 */
suspend fun registerInstallationCredential(
    installationId: String,
    recoveryProof: String?,
    register: suspend (RegisterInstallationBody) -> InstallationDto,
    persistRecoveryProof: suspend (String) -> Unit,
    bodyFactory: (String, String?) -> RegisterInstallationBody = AndroidDeviceMetadata::body,
): String {
    val response = register(bodyFactory(installationId, recoveryProof))
    persistRecoveryProof(response.recoveryProof)
    return response.installationToken
}

fun EntitlementPackageDto.toActivation(): ActivationResult = ActivationResult(
    activationId = activationId,
    packageId = packageItem.id,
    packageName = packageItem.name.orEmpty(),
    variantName = variant.name,
    activatedAt = activatedAt,
    expiresAt = expiresAt,
    durationDays = durationDays,
    status = status,
    source = source,
)

/**
 * valueOf needs the exact constant name, so any other string, including a different case, falls
 * back to the default. An unknown device status counts as REVOKED here but as ACTIVE in
 * toAppDevice.
 */
fun ChannelEntitlementDto.toChannelEntitlement(): ChannelEntitlement = ChannelEntitlement(
    channelId = channelId,
    allowed = allowed,
    accessType = runCatching { AccessType.valueOf(accessType) }.getOrDefault(AccessType.PACKAGE),
    reason = runCatching { EntitlementReason.valueOf(reason) }.getOrDefault(EntitlementReason.UNKNOWN),
    packageId = packageId,
    activationId = activationId,
    expiresAt = expiresAt,
    deviceStatus = runCatching { DeviceStatus.valueOf(deviceStatus) }.getOrDefault(DeviceStatus.REVOKED),
    deviceRestricted = deviceRestricted,
)

fun DeviceDto.toAppDevice(): AppDevice = AppDevice(
    id = id,
    deviceName = deviceName,
    manufacturer = manufacturer,
    model = model,
    deviceType = runCatching { DeviceType.valueOf(deviceType) }.getOrDefault(DeviceType.OTHER),
    status = runCatching { DeviceStatus.valueOf(status) }.getOrDefault(DeviceStatus.ACTIVE),
    firstSeenAt = firstSeenAt,
    lastSeenAt = lastSeenAt,
    isCurrent = isCurrent,
)
