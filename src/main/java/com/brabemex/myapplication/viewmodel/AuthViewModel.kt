/*
 * Drives the register and login forms. Each field-change handler validates its input, stores a
 * per-field error message and passes the copied state to a recompute step, which sets canSubmit
 * only when all errors are null and the required fields are non-blank. The submit methods return
 * early unless canSubmit is set and no request is in flight. Otherwise they mark isSubmitting,
 * call the repository in viewModelScope, and record either a success flag or the failure message.
 * Overall login status is derived from the repository's token flow, separately from the form's
 * loggedIn flag.
 */
package com.brabemex.myapplication.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabemex.myapplication.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AuthViewModel(app: Application) : AndroidViewModel(app) {

    private val repo =
        AuthRepository(app.applicationContext)


    private val _register = MutableStateFlow(RegisterFormState())
    val register: StateFlow<RegisterFormState> = _register

    private val _login = MutableStateFlow(LoginFormState())
    val login: StateFlow<LoginFormState> = _login

    // Logged in while a non-blank token is stored
    val isLoggedIn: StateFlow<Boolean> =
        repo.tokenFlow()
            .map { !it.isNullOrBlank() }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)


    /**
     * Trims before matching and requires exactly one @ with allowed characters on both sides, e.g.
     * a@b matches but a@b@c does not.
     */
    private fun isValidEmail(s: String) =
        Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$")
            .matches(s.trim())

    /**
     * Lookaheads require a lowercase letter, an uppercase letter, a digit, and a character that is
     * neither a word character nor whitespace, with 8+ characters in total. Because \w includes
     * underscore, Abcdef1_ fails while Abcdef1! passes.
     */
    private fun isStrongPassRegister(s: String) =
        Regex("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[^\\w\\s]).{8,}$")
            .matches(s)

    /**
     * Login checks only length, so any password meeting the registration rule also passes here.
     */
    private fun isValidLoginPass(s: String) =
        s.length >= 6

    /**
     * After trimming, needs at least two letters (accented vowels and Ñ allowed) or spaces, so " A
     * " fails.
     */
    private fun isValidName(s: String) =
        Regex("^[A-Za-zÁÉÍÓÚáéíóúÑñ ]{2,}$")
            .matches(s.trim())

    private fun isValidPhone(s: String) =
        s.isEmpty() ||
                Regex("^\\d{7,15}$").matches(s)


    fun onNameChange(new: String) {
        // Disallowed characters are stripped rather than rejected: typing Ana3 stores Ana, so a
        // name error can only come from blankness or length.
        val clean =
            new.replace(
                Regex("[^A-Za-zÁÉÍÓÚáéíóúÑñ ]"),
                ""
            )

        val err =
            if (
                !clean.isBlank() &&
                isValidName(clean)
            ) null
            else "Ingresa un nombre válido"

        // Every edit clears submitError, so a stale server message disappears once the user
        // changes a field.
        recomputeRegister(
            _register.value.copy(
                name = clean,
                nameError = err,
                submitError = null
            )
        )
    }


    fun onRegisterEmailChange(new: String) {
        // Validation trims the input, but the stored and submitted email is the raw text.
        val err =
            if (
                !new.isBlank() &&
                isValidEmail(new)
            ) null
            else "Correo electrónico inválido"

        recomputeRegister(
            _register.value.copy(
                email = new,
                emailError = err,
                submitError = null
            )
        )
    }


    fun onRegisterPassChange(new: String) {
        val err =
            if (isStrongPassRegister(new))
                null
            else
                "Mín. 8, con mayúscula, minúscula, número y símbolo"

        // Re-checks an existing confirmation against the new password, so one that matched before
        // is flagged again. An empty confirm gets no error here.
        val confirmErr =
            if (
                _register.value.confirm.isNotEmpty() &&
                _register.value.confirm != new
            )
                "Las contraseñas no coinciden"
            else null

        recomputeRegister(
            _register.value.copy(
                pass = new,
                passError = err,
                confirmError = confirmErr,
                submitError = null
            )
        )
    }


    fun onConfirmChange(new: String) {
        // Unlike the password handler, an empty confirm is flagged here whenever the password is
        // non-empty.
        val err =
            if (new != _register.value.pass)
                "Las contraseñas no coinciden"
            else null

        recomputeRegister(
            _register.value.copy(
                confirm = new,
                confirmError = err,
                submitError = null
            )
        )
    }


    private fun recomputeRegister(
        next: RegisterFormState
    ) {
        // Both kinds of check are needed: after editing only the password, confirmError stays null
        // with an empty confirm, and the blank check alone keeps canSubmit false.
        val ready =
            next.nameError == null &&
                    next.emailError == null &&
                    next.passError == null &&
                    next.confirmError == null &&
                    next.name.isNotBlank() &&
                    next.email.isNotBlank() &&
                    next.pass.isNotBlank() &&
                    next.confirm.isNotBlank()

        _register.value =
            next.copy(canSubmit = ready)
    }


    fun submitRegister() {

        val st = _register.value

        // A second call while a request is running returns without launching another.
        if (
            !st.canSubmit ||
            st.isSubmitting
        ) return

        // isSubmitting is set synchronously before the coroutine starts, so the guard above
        // already sees it on the next call.
        _register.value =
            st.copy(
                isSubmitting = true,
                submitError = null
            )

        // Only the name is trimmed for sending; the email and password go as stored.
        val fullName =
            st.name.trim()

        viewModelScope.launch {

            repo.register(
                fullName,
                st.email,
                st.pass
            )
                .onSuccess {

                    // Copies the current value rather than st, so edits made while the request ran
                    // are kept. canSubmit is not recomputed here.
                    _register.value =
                        _register.value.copy(
                            isSubmitting = false,
                            registered = true,
                            submitError = null
                        )
                }

                .onFailure {

                    // The exception message may be null, which leaves submitError null even though
                    // the request failed.
                    _register.value =
                        _register.value.copy(
                            isSubmitting = false,
                            registered = false,
                            submitError = it.message
                        )
                }
        }
    }


    /**
     * Clears only the outcome fields; entered values and field errors stay.
     */
    fun clearRegisterResult() {

        _register.value =
            _register.value.copy(
                registered = false,
                submitError = null
            )
    }


    fun onLoginEmailChange(new: String) {

        val err =
            if (
                !new.isBlank() &&
                isValidEmail(new)
            ) null
            else "Correo electrónico inválido"

        recomputeLogin(
            _login.value.copy(
                email = new,
                emailError = err,
                submitError = null
            )
        )
    }


    fun onLoginPassChange(new: String) {

        val err =
            if (
                isValidLoginPass(new)
            ) null
            else "Mínimo 6 caracteres"

        recomputeLogin(
            _login.value.copy(
                pass = new,
                passError = err,
                submitError = null
            )
        )
    }


    private fun recomputeLogin(
        next: LoginFormState
    ) {
        // Same readiness rule as registration, applied to the two login fields.
        val ready =
            next.emailError == null &&
                    next.passError == null &&
                    next.email.isNotBlank() &&
                    next.pass.isNotBlank()

        _login.value =
            next.copy(canSubmit = ready)
    }


    fun submitLogin() {

        val st = _login.value

        if (
            !st.canSubmit ||
            st.isSubmitting
        ) return

        _login.value =
            st.copy(
                isSubmitting = true,
                submitError = null
            )

        // Uses st as captured before the launch, so the credentials sent are those present at
        // submit time.
        viewModelScope.launch {

            repo.login(
                st.email,
                st.pass
            )
                .onSuccess {

                    // loggedIn is a form outcome flag; isLoggedIn changes only through the
                    // repository's token flow.
                    _login.value =
                        _login.value.copy(
                            isSubmitting = false,
                            submitError = null,
                            loggedIn = true
                        )
                }

                .onFailure {

                    _login.value =
                        _login.value.copy(
                            isSubmitting = false,
                            submitError = it.message,
                            loggedIn = false
                        )
                }
        }
    }


    fun clearLoginResult() {

        _login.value =
            _login.value.copy(
                submitError = null,
                loggedIn = false
            )
    }


    /**
     * Form state is left untouched; isLoggedIn follows whatever token the repository's flow emits
     * afterwards.
     */
    fun logout() {

        viewModelScope.launch {
            repo.logout()
        }
    }


    fun resetLoginForm() {
        // Replaces the state with a fresh default, discarding values, errors and outcome flags.
        _login.value = LoginFormState()
    }

    fun resetRegisterForm() {
        // Same full reset for the registration form.
        _register.value =
            RegisterFormState()
    }
}
