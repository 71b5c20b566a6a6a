/*
 * Result shape for login and register calls: status, messages and optional token.
 */
package com.brabemex.myapplication.data.remote

data class ApiResponse(
    val ok: Boolean,
    val message: String? = null,
    val error: String? = null,
    val token: String? = null
)
