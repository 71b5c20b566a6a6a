package com.brabemex.myapplication.data.remote

import android.content.Context
import com.brabemex.myapplication.data.local.SessionManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Built once by init; getApi and okHttpClient throw UninitializedPropertyAccessException if called
 * before init.
 */
object RetrofitClient {
    private const val BASE = "https://api.example/admin_V2/"

    private var initialized = false
    private lateinit var apiService: ApiService
    private lateinit var okClient: OkHttpClient

    /** URL base para helpers que arman sus propias peticiones. */
    fun baseUrlForHelpers(): String = System.getProperty("api.base") ?: BASE

    /** Solo la primera llamada configura el cliente; las siguientes no hacen nada. */
    fun init(appContext: Context) {
        if (initialized) return

        val session = SessionManager.getInstance(appContext)
        // The token is passed as a lambda rather than read now, so the value is not fixed at init
        // time.
        val auth = AuthInterceptor(appContext) { session.getToken() }

        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.HEADERS
            redactHeader("Authorization")
        }

        // Interceptors run in the order added: logging sees the request after auth, and its
        // Authorization value is redacted.
        okClient = OkHttpClient.Builder()
            .addInterceptor(auth)
            .addInterceptor(logging)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrlForHelpers())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okClient)
            .build()

        apiService = retrofit.create(ApiService::class.java)
        // Set last, so if any build step throws, a later init call retries instead of returning
        // early.
        initialized = true
    }

    fun getApi(): ApiService = apiService

    /** OkHttp ya configurado con token + logging (para helpers que no usan Retrofit). */
    fun okHttpClient(): OkHttpClient = okClient
}
