package com.brabemex.myapplication.data.remote

/**
 * Request body for api/login.php; Gson writes both fields under these names.
 */
data class LoginRequest(
    val email: String,
    val password: String
)
