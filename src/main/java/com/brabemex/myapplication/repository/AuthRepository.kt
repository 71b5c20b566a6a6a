/*
 * Wraps the remote register and login calls and the locally stored session token. Both network
 * calls return a Result. A response with ok=false becomes a failure, and its message is taken from
 * the server's message, then its error, then a fixed Spanish text. Login stores the token through
 * SessionManager before it returns. logout and tokenFlow pass straight through to that same
 * session object.
 */
package com.brabemex.myapplication.repository

import android.content.Context
import com.brabemex.myapplication.data.local.SessionManager
import com.brabemex.myapplication.data.remote.ApiResponse
import com.brabemex.myapplication.data.remote.LoginRequest
import com.brabemex.myapplication.data.remote.RegisterRequest
import com.brabemex.myapplication.data.remote.RetrofitClient
import kotlinx.coroutines.flow.Flow
import retrofit2.HttpException

/* =======================================================================
 * Autenticación (Retrofit)
 *  - Usa RetrofitClient.getApi()
 *  - Token persistido con SessionManager
 *  - Métodos: register, login, logout, tokenFlow
 * ======================================================================= */

class AuthRepository(private val context: Context) {
    /**
     * Lazy, so the SessionManager instance is fetched only on first use.
     */
    private val session by lazy { SessionManager.getInstance(context) }

    suspend fun register(fullName: String, email: String, password: String): Result<ApiResponse> = runCatching {
        val resp = RetrofitClient.getApi().register(RegisterRequest(fullName.trim(), email.trim(), password))
        // error() throws IllegalStateException, which runCatching turns into a failed Result.
        // Register has no recovery step, so an HTTP error reaches the caller unchanged.
        if (!resp.ok) error(resp.message ?: resp.error ?: "Registro fallido")
        resp
    }

    suspend fun login(email: String, password: String): Result<ApiResponse> = runCatching {
        val resp = RetrofitClient.getApi().login(LoginRequest(email.trim(), password))
        // An ok response with a null or blank token also fails, so the !! on the next line never
        // sees null.
        if (!resp.ok || resp.token.isNullOrBlank()) error(resp.message ?: resp.error ?: "Credenciales inválidas")
        session.saveToken(resp.token!!)
        resp
    }.recoverCatching { t ->
        when (t) {
            is HttpException -> {
                // Only HTTP errors are remapped. For example, 401 becomes "Correo o contraseña
                // incorrectos" and 500 becomes "Error (500). Intenta nuevamente". Any other
                // exception is rethrown and stays the failure.
                val msg = when (t.code()) {
                    401, 403 -> "Correo o contraseña incorrectos"
                    else -> "Error (${t.code()}). Intenta nuevamente"
                }
                error(msg)
            }
            else -> throw t
        }
    }

    suspend fun logout() = session.clear()
    fun tokenFlow(): Flow<String?> = session.tokenFlow
}
