/*
 * Keeps a profile form and a password form as separate state flows that the UI observes read-only.
 * Change handlers validate input on each edit and store per-field error text. The save and change
 * methods recheck the whole current snapshot and stop on any error. Otherwise they call the remote
 * API in viewModelScope and write the result into the same state's loading flag and message.
 */
package com.brabemex.myapplication.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabemex.myapplication.data.remote.ChangePasswordRequest
import com.brabemex.myapplication.data.remote.RetrofitClient
import com.brabemex.myapplication.data.remote.UpdateProfileRequest

import kotlin.text.Regex

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProfileViewModel : ViewModel() {
    /**
     * Starts in the loading state so the UI can show progress before loadProfile first replaces
     * it.
     */
    private val _profile = MutableStateFlow(ProfileFormState(loading = true))
    val profile: StateFlow<ProfileFormState> = _profile.asStateFlow()

    private val _password = MutableStateFlow(PasswordFormState())
    val password: StateFlow<PasswordFormState> = _password.asStateFlow()

    /**
     * The input is trimmed before matching, and the domain part needs no dot, so "a@b" passes.
     */
    private fun isValidEmail(v: String) = v.trim().matches(Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$"))
    /**
     * Needs two or more Latin or accented letters, ñ, or spaces after trimming, so " a " fails
     * because it trims to "a".
     */
    private fun isValidName(v: String) = v.trim().matches(Regex("^[A-Za-zÁÉÍÓÚáéíóúÑñ ]{2,}$"))
    // An empty phone counts as valid (optional field)
    private fun isValidPhone(v: String) = v.isEmpty() || v.matches(Regex("^\\d{7,15}$"))
    /**
     * The lookaheads require a lowercase letter, an uppercase letter, a digit and a character that
     * is neither word nor whitespace, with at least 8 characters. Because \w includes underscore,
     * "Abcdefg1" and "Abcdef1_" both fail, while "Abcdef1!" passes.
     */
    private fun isStrongPass(v: String) = v.matches(Regex("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[^\\w\\s]).{8,}$"))

    fun loadProfile() {
        // Skip when a load is already running and a profile is present
        if (_profile.value.loading && _profile.value.name.isNotEmpty()) return
        // Clears any earlier message so a stale error is not shown during the new request.
        _profile.value = _profile.value.copy(loading = true, message = null)
        viewModelScope.launch {
            try {
                val resp = RetrofitClient.getApi().getProfile()
                val u = resp.user
                // Success needs both the ok flag and a user; the state is rebuilt from scratch,
                // which drops old field errors.
                if (resp.ok && u != null) {
                    _profile.value = ProfileFormState(
                        name = u.name,
                        email = u.email,
                        loading = false
                    )
                } else {
                    // Uses the server message first, then the error, then fixed text.
                    _profile.value = _profile.value.copy(loading = false,
                        message = resp.message ?: resp.error ?: "No se pudo cargar el perfil")
                }
            } catch (e: Throwable) {
                _profile.value = _profile.value.copy(loading = false, message = e.message)
            }
        }
    }

    fun onNameChange(s: String) {
        // Disallowed characters are removed before storing, so typing "Ana3" leaves "Ana".
        val clean = s.replace(Regex("[^A-Za-zÁÉÍÓÚáéíóúÑñ ]"), "")
        val err = if (!clean.isBlank() && isValidName(clean)) null else "Ingresa un nombre válido"
        _profile.value = _profile.value.copy(name = clean, nameError = err, message = null)
    }
    fun onEmailChange(s: String) {
        val err = if (!s.isBlank() && isValidEmail(s)) null else "Email inválido"
        _profile.value = _profile.value.copy(email = s, emailError = err, message = null)
    }

    fun saveProfile() {
        val f = _profile.value
        // Checks the stored values directly, so fields the user never edited are validated too.
        val nErr = if (!isValidName(f.name)) "Ingresa un nombre válido" else null
        val eErr = if (!isValidEmail(f.email)) "Email inválido" else null
        _profile.value = f.copy(nameError = nErr, emailError = eErr, message = null)
        if (nErr != null || eErr != null) return

        _profile.value = _profile.value.copy(loading = true)
        viewModelScope.launch {
            try {
                // Sends the snapshot f taken before launch, so edits made during the request do
                // not change the payload.
                val r = RetrofitClient.getApi().updateProfile(UpdateProfileRequest(f.name.trim(),
                    f.email.trim()))
                _profile.value =
                    _profile.value.copy(loading = false, message = r.message ?: if (r.ok) "Perfil actualizado" else r.error)
            } catch (e: Throwable) {
                _profile.value = _profile.value.copy(loading = false, message = e.message)
            }
        }
    }

    fun onCurrentPassChange(s: String) {
        val err = if (s.isBlank()) "Requerida" else null
        _password.value = _password.value.copy(current = s, currentError = err, message = null)
    }
    fun onNewPassChange(s: String) {
        val err = if (!isStrongPass(s)) "Mín. 8 con mayús, minús, número y símbolo" else null
        // Mismatch is flagged only once a confirmation has been typed, so an empty confirm field
        // stays quiet.
        val cErr = if (_password.value.confirm.isNotEmpty() && _password.value.confirm != s) "No coincide" else null
        _password.value = _password.value.copy(new = s, newError = err, confirmError = cErr, message = null)
    }
    fun onConfirmPassChange(s: String) {
        val err = if (s != _password.value.new) "No coincide" else null
        _password.value = _password.value.copy(confirm = s, confirmError = err, message = null)
    }

    fun changePassword() {
        val f = _password.value
        val curErr = if (f.current.isBlank()) "Requerida" else null
        val newErr = if (!isStrongPass(f.new)) "Mín. 8 con mayús, minús, número y símbolo" else null
        // The comparison is exact, without trimming, matching the strings sent to the server.
        val cErr = if (f.confirm != f.new) "No coincide" else null
        _password.value = f.copy(currentError = curErr, newError = newErr, confirmError = cErr, message = null)
        if (curErr != null || newErr != null || cErr != null) return

        _password.value = _password.value.copy(loading = true)
        viewModelScope.launch {
            try {
                val resp = RetrofitClient.getApi().changePassword(ChangePasswordRequest(f.current, f.new))
                if (resp.ok) {
                    // On success the whole form is reset, which clears the entered passwords and
                    // leaves only the message.
                    _password.value = PasswordFormState(message = resp.message ?: "Contraseña actualizada")
                } else {
                    _password.value = _password.value.copy(loading = false, message = resp.error ?: "No se pudo cambiar la contraseña")
                }
            } catch (e: Throwable) {
                _password.value = _password.value.copy(loading = false, message = e.message)
            }
        }
    }
}
