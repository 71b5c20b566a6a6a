/*
 * Bundles name, email and password, none of which may be null.
 */
package com.brabemex.myapplication.data.remote

data class RegisterRequest(
    val name: String,
    val email: String,
    val password: String
)
