/*
 * Wraps profile calls on the shared Retrofit API in Result values, so thrown network errors and
 * rejected responses both reach callers as failures. Each method succeeds only when the response's
 * ok flag is set, and otherwise fails with the server's message, then its error field, then a
 * fixed fallback text.
 */
package com.brabemex.myapplication.repository

import com.brabemex.myapplication.data.remote.ChangePasswordRequest
import com.brabemex.myapplication.data.remote.RetrofitClient
import com.brabemex.myapplication.data.remote.UpdateProfileRequest
import com.brabemex.myapplication.data.remote.UserProfile

class UserRepository {

    /** Obtiene el perfil del usuario autenticado */
    suspend fun getProfile(): Result<UserProfile> = runCatching {
        val res = RetrofitClient.getApi().getProfile()
        // A response with ok true but no user still counts as a failure.
        if (res.ok && res.user != null) res.user
        else error(res.message ?: res.error ?: "No se pudo obtener el perfil")
    }

    /** Actualiza nombre/email del perfil */
    suspend fun updateProfile(name: String, email: String, phone: String): Result<String> = runCatching {
        // Name and email are trimmed, so surrounding spaces never reach the server.
        val res = RetrofitClient.getApi().updateProfile(
            UpdateProfileRequest(name = name.trim(), email = email.trim())
        )
        if (res.ok) res.message ?: "Perfil actualizado"
        else error(res.message ?: res.error ?: "No se pudo actualizar")
    }

    /** Cambia la contraseña del usuario autenticado. */
    suspend fun changePassword(
        current: String,
        newPassword: String,
        confirm: String
    ): Result<String> = runCatching {
        val res = RetrofitClient.getApi().changePassword(
            ChangePasswordRequest(old_password = current, new_password = newPassword)
        )
        if (res.ok) res.message ?: "Contrase\u00f1a actualizada"
        else error(res.message ?: res.error ?: "No se pudo cambiar la contrase\u00f1a")
    }
}
