/*
 * Pairs the old password with the new one so both travel together.
 */
package com.brabemex.myapplication.data.remote

data class ChangePasswordRequest(
    val old_password: String,
    val new_password: String
)
