/*
 * Declares suspend Retrofit endpoints for registering an installation and for the current
 * installation's profile, package requests, activations, devices and entitlements. Each call
 * except register takes the Authorization header value as an argument, and each response body is
 * wrapped in DataResponse.
 */
package com.jalvomex.app.data.account

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface AccountApiService {
    /**
     * The one endpoint sent without an Authorization header.
     */
    @POST("installations/register")
    suspend fun register(@Body body: RegisterInstallationBody): DataResponse<InstallationDto>

    /**
     * Sends the same RegisterInstallationBody as register, but with PUT, and gets back
     * InstallationUpdateDto rather than InstallationDto.
     */
    @PUT("installations/current")
    suspend fun updateInstallation(
        @Header("Authorization") authorization: String,
        @Body body: RegisterInstallationBody,
    ): DataResponse<InstallationUpdateDto>

    @GET("me/profile")
    suspend fun profile(@Header("Authorization") authorization: String): DataResponse<ProfileDto>

    /**
     * Uses the same path as profile, but with PUT, and returns the saved ProfileDto.
     */
    @PUT("me/profile")
    suspend fun saveProfile(
        @Header("Authorization") authorization: String,
        @Body body: ProfileBody,
    ): DataResponse<ProfileDto>

    @POST("package-requests")
    suspend fun requestPackage(
        @Header("Authorization") authorization: String,
        @Body body: CreateRequestBody,
    ): DataResponse<PackageRequestDto>

    /**
     * Returns a list under the mine path, unlike requestPackage, which returns one
     * PackageRequestDto.
     */
    @GET("package-requests/mine")
    suspend fun requests(@Header("Authorization") authorization: String): DataResponse<List<PackageRequestDto>>

    @GET("me/activations")
    suspend fun activations(@Header("Authorization") authorization: String): DataResponse<List<RemoteActivationDto>>

    @GET("me/devices")
    suspend fun devices(@Header("Authorization") authorization: String): DataResponse<List<DeviceDto>>

    @GET("me/entitlements")
    suspend fun entitlements(@Header("Authorization") authorization: String): DataResponse<EntitlementSummaryDto>
}
