/*
 * Declares the catalog's read-only HTTP endpoints for Retrofit, which builds the implementation
 * and resolves each relative path such as "channels" against the configured base URL. Every call
 * is a suspend function. List endpoints return a list or paginated wrapper and slug endpoints
 * return a detail wrapper.
 */
package com.jalvomex.app.data.remote

import com.jalvomex.app.data.remote.dto.ApiDetailResponse
import com.jalvomex.app.data.remote.dto.ApiListResponse
import com.jalvomex.app.data.remote.dto.AppConfigDto
import com.jalvomex.app.data.remote.dto.BannerDto
import com.jalvomex.app.data.remote.dto.CategoryDto
import com.jalvomex.app.data.remote.dto.ChannelDto
import com.jalvomex.app.data.remote.dto.CountryDto
import com.jalvomex.app.data.remote.dto.PackageDetailDto
import com.jalvomex.app.data.remote.dto.PackageDto
import com.jalvomex.app.data.remote.dto.PaginatedResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CatalogApiService {
    /**
     * Pages default to page 1 with 100 items. When platform is null, Retrofit leaves the query
     * parameter out rather than sending an empty value.
     */
    @GET("channels")
    suspend fun getChannels(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 100,
        @Query("platform") platform: String? = null
    ): PaginatedResponse<ChannelDto>

    /**
     * Retrofit URL-encodes the slug into the path segment, so a slug containing a slash stays one
     * segment.
     */
    @GET("channels/{slug}")
    suspend fun getChannel(
        @Path("slug") slug: String,
        @Query("platform") platform: String? = null
    ): ApiDetailResponse<ChannelDto>

    @GET("categories")
    suspend fun getCategories(): ApiListResponse<CategoryDto>

    @GET("categories/{slug}")
    suspend fun getCategory(
        @Path("slug") slug: String
    ): ApiDetailResponse<CategoryDto>

    @GET("countries")
    suspend fun getCountries(): ApiListResponse<CountryDto>

    @GET("countries/{slug}")
    suspend fun getCountry(
        @Path("slug") slug: String
    ): ApiDetailResponse<CountryDto>

    @GET("packages")
    suspend fun getPackages(
        @Query("platform") platform: String? = null
    ): ApiListResponse<PackageDto>

    @GET("packages/{slug}")
    suspend fun getPackage(
        @Path("slug") slug: String,
        @Query("platform") platform: String? = null
    ): ApiDetailResponse<PackageDetailDto>

    @GET("banners")
    suspend fun getBanners(
        @Query("platform") platform: String? = null
    ): ApiListResponse<BannerDto>

    @GET("config")
    suspend fun getConfig(): ApiDetailResponse<AppConfigDto>
}
