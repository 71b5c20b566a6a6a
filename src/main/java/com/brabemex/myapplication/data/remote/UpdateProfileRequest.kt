/*
 * Request body pairing a required name and email, both non-null strings.
 */
package com.brabemex.myapplication.data.remote

data class UpdateProfileRequest(
    val name: String,
    val email: String
)
