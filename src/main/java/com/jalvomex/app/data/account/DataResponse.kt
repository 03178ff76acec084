/*
 * Wraps any payload under a single data key in JSON.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataResponse<T>(val data: T)
