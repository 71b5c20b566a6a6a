/*
 * Pairs a token with a password, and both fields are required and non-null.
 */
package com.brabemex.myapplication.data.remote

data class ResetRequest(
    val token: String,
    val password: String
)
