package com.brabemex.myapplication.viewmodel

/** Formulario de inicio de sesión (AuthViewModel.login). */
data class LoginFormState(
    val email: String = "",
    val pass: String = "",
    val emailError: String? = null,
    val passError: String? = null,
    val canSubmit: Boolean = false,
    val isSubmitting: Boolean = false,
    val loggedIn: Boolean = false,
    val submitError: String? = null
)

/** Formulario de registro (AuthViewModel.register). */
data class RegisterFormState(
    val name: String = "",
    val email: String = "",
    val pass: String = "",
    val confirm: String = "",
    val nameError: String? = null,
    val emailError: String? = null,
    val passError: String? = null,
    val confirmError: String? = null,
    val canSubmit: Boolean = false,
    val isSubmitting: Boolean = false,
    val registered: Boolean = false,
    val submitError: String? = null
)

/** Datos del perfil (ProfileViewModel.profile). */
data class ProfileFormState(
    val name: String = "",
    val email: String = "",
    val nameError: String? = null,
    val emailError: String? = null,
    val loading: Boolean = false,
    val message: String? = null
)

/** Cambio de contraseña (ProfileViewModel.password). */
data class PasswordFormState(
    val current: String = "",
    val new: String = "",
    val confirm: String = "",
    val currentError: String? = null,
    val newError: String? = null,
    val confirmError: String? = null,
    val loading: Boolean = false,
    val message: String? = null
)
