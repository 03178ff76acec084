/*
 * Keeps the user's account data in a StateFlow snapshot, filled from the account API, and saves
 * package activations to local storage. Every API call goes through withAuthorization, which gets
 * an installation token from the registration coordinator. On an HTTP 401, withAuthorization asks
 * the coordinator for a new token, registering the installation again if needed, and retries once.
 * refresh runs under refreshMutex and records each endpoint as a Result, so a partial failure
 * keeps the previous data for that section and sets only that section's error. The entitlements
 * fetch in refresh and refreshEntitlements share entitlementMutex, and saveProfile and
 * requestPackage patch the snapshot and turn raw errors into Spanish user-facing messages.
 */
package com.jalvomex.app.data.account

import com.jalvomex.app.data.activation.ActivationLocalDataSource
import com.jalvomex.app.data.model.AccessType
import com.jalvomex.app.data.model.ActivationResult
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

/**
 * Only 401 triggers re-registration and a retry; 403 or 500, for example, is rethrown at once.
 */
fun shouldRetryInstallation(statusCode: Int): Boolean = statusCode == 401

/**
 * Counts only the four data endpoints; the device bootstrap call never contributes.
 */
fun shouldShowGlobalAccountError(successCount: Int): Boolean = successCount == 0

/**
 * Checks run in priority order, so a mix of an IOException and a 401 yields the connection
 * message.
 */
fun accountGlobalRefreshMessage(errors: List<Throwable>): String = when {
    errors.any { it is IOException } -> "No pudimos conectar con el servidor."
    errors.any { it is HttpException && it.code() == 401 } ->
        "No pudimos recuperar la sesión de esta instalación."
    else -> "Hubo un problema al actualizar Mi cuenta."
}

/**
 * The recovery proof from the response is persisted before the token is returned, so if persisting
 * throws, no token reaches the caller.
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

/**
 * A missing package name becomes an empty string.
 */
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
 * Unrecognized enum strings fall back rather than throw: accessType to PACKAGE, reason to UNKNOWN
 * and deviceStatus to REVOKED. valueOf matches case-sensitively, so a lowercase "package" also
 * falls back.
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

/**
 * Here an unknown device status falls back to ACTIVE, unlike the REVOKED fallback in channel
 * entitlements; an unknown type becomes OTHER.
 */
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

class ResilientRemoteAccountRepository(
    private val api: AccountApiService,
    private val local: AccountLocalStore,
    private val activations: ActivationLocalDataSource,
    private val registration: InstallationRegistrationCoordinator = InstallationRegistrationCoordinator(),
) : AccountRepository {
    private val refreshMutex = Mutex()
    private val entitlementMutex = Mutex()
    private val snapshotState = MutableStateFlow(AccountSnapshot())
    override val snapshot: StateFlow<AccountSnapshot> = snapshotState.asStateFlow()

    override suspend fun refresh(): Result<Unit> = refreshMutex.withLock {
        val previous = snapshotState.value
        // Old errors are cleared and loading is set before any network call, so observers see
        // the refresh start immediately.
        snapshotState.value = previous.copy(
            loading = true,
            error = null,
            profileError = null,
            requestsError = null,
            activationsError = null,
            devicesError = null,
            entitlementsError = null,
        )

        // The installation ID is created if absent, so the bootstrap body always has one.
        val installation = activations.getOrCreateInstallationId()
        // A bootstrap failure does not count toward successCount; it only raises devicesError
        // below.
        val bootstrap = endpoint("device-bootstrap") { token ->
            api.updateInstallation(
                authorization = token,
                body = AndroidDeviceMetadata.body(installation),
            ).data
        }
        // The recovery proof is stored only when bootstrap succeeds.
        bootstrap.getOrNull()?.let { activations.saveRecoveryProof(it.recoveryProof) }

        // Endpoints run one after another in this order, each with its own single 401 retry.
        val profile = endpoint("profile") { token -> api.profile(token).data }
        val requests = endpoint("requests") { token -> api.requests(token).data }
        // Taken while refreshMutex is already held; refreshEntitlements takes only
        // entitlementMutex, so the lock order stays consistent.
        val entitlements = entitlementMutex.withLock {
            endpoint("entitlements") { token -> api.entitlements(token).data }
        }
        val devices = endpoint("devices") { token -> api.devices(token).data }

        val responses = listOf(profile, requests, entitlements, devices)
        val successCount = responses.count { it.isSuccess }
        val summary = entitlements.getOrNull()
        // Stored activations are replaced only when entitlements succeed, so a failure keeps the
        // old list.
        summary?.let { activations.saveActivations(it.packages.map { pkg -> pkg.toActivation() }) }

        val next = AccountSnapshot(
            profile = if (profile.isSuccess) profile.getOrNull()?.toModel() else previous.profile,
            requests = requests.getOrNull()?.map { it.toModel() } ?: previous.requests,
            devices = devices.getOrNull()?.map { it.toModel() } ?: previous.devices,
            entitlements = summary?.channelAccess?.associate { it.channelId to it.toChannelEntitlement() }
                ?: previous.entitlements,
            loading = false,
            error = if (shouldShowGlobalAccountError(successCount)) {
                // The global message appears only when all four endpoints fail, and the
                // per-section errors require successCount > 0. The UI therefore sees either one
                // global error or section errors, never both.
                accountGlobalRefreshMessage(responses.mapNotNull { it.exceptionOrNull() })
            } else {
                null
            },
            profileError = if (profile.isFailure && successCount > 0) "No pudimos actualizar tu perfil." else null,
            requestsError = if (requests.isFailure && successCount > 0) "No pudimos actualizar tus solicitudes." else null,
            activationsError = if (entitlements.isFailure && successCount > 0) "No pudimos actualizar tus paquetes." else null,
            devicesError = if ((devices.isFailure || bootstrap.isFailure) && successCount > 0) "No pudimos actualizar tus dispositivos." else null,
            entitlementsError = if (entitlements.isFailure && successCount > 0) "No pudimos verificar el acceso a canales protegidos." else null,
        )
        snapshotState.value = next
        // When all four fail this is the first of their errors in list order; any single success
        // returns success even if bootstrap failed.
        val firstFailure = (responses + bootstrap).firstNotNullOfOrNull { it.exceptionOrNull() }
        if (successCount > 0) Result.success(Unit) else Result.failure(firstFailure ?: IllegalStateException("account-refresh-failed"))
    }

    // Unlike refresh, this leaves loading and the other section errors untouched.
    override suspend fun refreshEntitlements(): Result<Unit> = entitlementMutex.withLock {
        val response = endpoint("entitlements") { token -> api.entitlements(token).data }
        val summary = response.getOrNull()
        if (summary != null) {
            activations.saveActivations(summary.packages.map { it.toActivation() })
            snapshotState.value = snapshotState.value.copy(
                entitlements = summary.channelAccess.associate { access ->
                    access.channelId to access.toChannelEntitlement()
                },
                activationsError = null,
                entitlementsError = null,
            )
        }
        // On failure the previous entitlements and activationsError are kept. Only entitlementsError
        // is set.
        if (response.exceptionOrNull() != null) {
            // On failure the previous entitlements and activationsError are kept; only
            // entitlementsError is set.
            snapshotState.value = snapshotState.value.copy(entitlementsError = "No pudimos verificar el acceso a canales protegidos.")
        }
        // Maps success to Unit and passes the failure through unchanged.
        response.map { }
    }

    override suspend fun saveProfile(input: ProfileInput): Result<Unit> = runCatching {
        // Names are trimmed, and blank optional phone or email values are sent as null rather than
        // empty strings.
        val profile = withAuthorization { token ->
            api.saveProfile(
                authorization = token,
                body = ProfileBody(
                    fullName = input.fullName.trim(),
                    phone = input.phone?.trim()?.takeIf { it.isNotBlank() },
                    email = input.email?.trim()?.takeIf { it.isNotBlank() },
                    countryId = input.countryId,
                ),
            ).data
        }.toModel()
        snapshotState.value = snapshotState.value.copy(profile = profile, error = null, profileError = null)
    }.mapFriendly("profile-save")

    // A blank requestId is replaced with a random UUID; a caller that wants the same request to
    // repeat must pass the same non-blank ID.
    override suspend fun requestPackage(variantId: String, requestId: String): Result<UserPackageRequest> = runCatching {
        val request = withAuthorization { token ->
            api.requestPackage(
                authorization = token,
                body = CreateRequestBody(
                    requestId = requestId.ifBlank { UUID.randomUUID().toString() },
                    packageVariantId = variantId,
                ),
            ).data
        }.toModel()
        // The returned request goes first and any entry with the same id is dropped, so a repeated
        // request replaces rather than duplicates.
        snapshotState.value = snapshotState.value.copy(
            requests = listOf(request) + snapshotState.value.requests.filterNot { it.id == request.id },
            error = null,
            requestsError = null,
        )
        request
    }.mapFriendly("package-request")

    // Converts any exception, including one from the retry, into a failed Result so refresh can
    // continue with the next endpoint.
    private suspend fun <T> endpoint(name: String, call: suspend (String) -> T): Result<T> =
        runCatching { withAuthorization(call) }.onFailure { logFailure(name, it) }

    private suspend fun <T> withAuthorization(call: suspend (String) -> T): T {
        val first = token()
        return try {
            // The first attempt uses the stored or newly registered token.
            call(auth(first))
        } catch (error: HttpException) {
            // Any non-401 HttpException, and every other exception type, propagates without a
            // retry.
            if (!shouldRetryInstallation(error.code())) throw error
            // The rejected token is passed to the coordinator, and the retried call's own errors
            // propagate, so there is at most one retry.
            val retry = registration.refreshToken(local, first) { registerInstallation() }
            call(auth(retry))
        }
    }

    private suspend fun token(): String =
        registration.token(local) { registerInstallation() }

    private suspend fun registerInstallation(): String {
        val installationId = activations.getOrCreateInstallationId()
        val recoveryProof = activations.recoveryProof()
        return registerInstallationCredential(
            installationId,
            recoveryProof,
            { body -> api.register(body).data },
            activations::saveRecoveryProof,
        )
    }

    // Every API call receives the token in Bearer form.
    private fun auth(token: String): String = "Bearer $token"

    private fun friendlyOperationMessage(error: Throwable): String = when (error) {
        is IOException -> "No pudimos conectar con el servidor."
        is HttpException -> when (error.code()) {
            400 -> "Revisa los datos e inténtalo nuevamente."
            401 -> "No pudimos recuperar la sesión de esta instalación."
            404 -> "El elemento seleccionado ya no está disponible."
            409 -> "La operación no está disponible para este dispositivo o paquete."
            429 -> "Has realizado varios intentos. Espera un minuto."
            else -> "Hubo un problema temporal. Inténtalo nuevamente."
        }
        else -> "No se pudo completar la operación."
    }

    // A success passes through unchanged, while a failure is replaced by an IllegalStateException
    // carrying only the friendly message, with the original error passed to logFailure.
    private fun <T> Result<T>.mapFriendly(operation: String): Result<T> {
        val error = exceptionOrNull() ?: return this
        logFailure(operation, error)
        return Result.failure(IllegalStateException(friendlyOperationMessage(error)))
    }

    private fun ProfileDto.toModel(): AppUserProfile =
        AppUserProfile(id, fullName, phone, email, countryId, country?.name)

    // Unlike the enum mappings above, PackageRequestStatus.valueOf has no fallback, so an
    // unrecognized status throws IllegalArgumentException. In requestPackage this surfaces as "No
    // se pudo completar la operación."
    private fun PackageRequestDto.toModel(): UserPackageRequest =
        UserPackageRequest(
            id,
            PackageRequestStatus.valueOf(status),
            packageItem.id,
            packageItem.name ?: "",
            variant.id,
            variant.name,
            durationDays,
            price,
            currency,
            createdAt,
        )

    private fun DeviceDto.toModel(): AppDevice = toAppDevice()

    private fun logFailure(name: String, error: Throwable) {}
}
