/*
 * Result of each forgot-password step, with optional hint and debug token fields.
 */
package com.brabemex.myapplication.data.remote

data class ForgotPasswordResponse(
    val ok: Boolean,
    val message: String? = null,
    val error: String? = null,
    val hint: String? = null,
    val debug_token: String? = null
)
