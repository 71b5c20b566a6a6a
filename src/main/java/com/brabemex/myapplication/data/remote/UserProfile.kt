package com.brabemex.myapplication.data.remote

/**
 * Gson fills fields by name; phone must stay nullable because the JSON may carry null.
 */
data class UserProfile(
    val id: Int,
    val name: String,
    val email: String,
    val phone: String? = null   // NULLABLE para soportar null
)
