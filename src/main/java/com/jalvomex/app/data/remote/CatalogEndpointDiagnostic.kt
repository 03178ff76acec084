/*
 * Bundles an endpoint with a nullable status, item count, first item's identifiers and error type.
 */
package com.jalvomex.app.data.remote

data class CatalogEndpointDiagnostic(
    val endpoint: String,
    val statusCode: Int?,
    val count: Int? = null,
    val firstId: String? = null,
    val firstSlug: String? = null,
    val firstName: String? = null,
    val errorType: String? = null
)
