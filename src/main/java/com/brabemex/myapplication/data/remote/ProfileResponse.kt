/*
 * Holds a success flag with an optional user profile, message and error, each defaulting to null.
 */
package com.brabemex.myapplication.data.remote

data class ProfileResponse(
    val ok: Boolean,
    val user: UserProfile? = null,
    val message: String? = null,
    val error: String? = null
)
