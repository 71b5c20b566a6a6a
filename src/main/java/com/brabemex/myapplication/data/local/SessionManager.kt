/*
 * Persists a single auth token in a preferences DataStore and mirrors it into a volatile field for
 * non-suspending reads. A collector launched at construction copies each DataStore emission into
 * that field, and saveToken and clear update it directly after editing. One instance per process
 * comes from getInstance.
 */
package com.brabemex.myapplication.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

private val Context.authDataStore: DataStore<Preferences> by preferencesDataStore(name = "auth_prefs")

/**
 * Administra el token de autenticación en DataStore y provee
 * un snapshot en memoria para lecturas sincrónicas.
 */
class SessionManager private constructor(private val appContext: Context) {
    // Written by the IO collector and by the suspend setters, and read from any thread, hence
    // volatile.
    @Volatile private var inMemoryToken: String? = null
    private val KEY_TOKEN = stringPreferencesKey("auth_token")

    val tokenFlow: Flow<String?> = appContext.authDataStore.data.map { prefs ->
        prefs[KEY_TOKEN]
    }

    // Token snapshot inmediato para lecturas sincrónicas
    fun currentToken(): String? = inMemoryToken

    // Mantén el snapshot sincronizado con DataStore
    private val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO)
    init {
        scope.launch {
            tokenFlow.collect { inMemoryToken = it }
        }
    }

    // Falls back to DataStore's first value while the snapshot is still null.
    suspend fun getToken(): String? = inMemoryToken ?: tokenFlow.firstOrNull()

    suspend fun saveToken(token: String) {
        appContext.authDataStore.edit { prefs -> prefs[KEY_TOKEN] = token }
        // Set right away so currentToken reflects the write before the collector sees it.
        inMemoryToken = token
    }

    suspend fun clear() {
        appContext.authDataStore.edit { prefs -> prefs.remove(KEY_TOKEN) }
        inMemoryToken = null
    }

    companion object {
        @Volatile private var INSTANCE: SessionManager? = null
        fun getInstance(context: Context): SessionManager {
            return INSTANCE ?: synchronized(this) {
                // The second check inside the lock keeps two racing callers from building two
                // instances.
                INSTANCE ?: SessionManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
}
