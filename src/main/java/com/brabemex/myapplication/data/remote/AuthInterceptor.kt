/*
 * Intercepts each OkHttp request and rebuilds it with extra headers before passing it down the
 * chain.
 */
package com.brabemex.myapplication.data.remote

import android.content.Context
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

// Agrega Accept JSON y, si hay token, Authorization
class AuthInterceptor(
    private val context: Context,
    private val tokenProvider: suspend () -> String?
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Blocks the OkHttp thread until the suspend provider returns, because intercept itself
        // cannot suspend.
        val token = runBlocking { tokenProvider() }
        val req = original.newBuilder()
            .header("Accept", "application/json")
            .apply { if (!token.isNullOrBlank()) header("Authorization", "Bearer $token") }
            .build()

        return chain.proceed(req)
    }
}
