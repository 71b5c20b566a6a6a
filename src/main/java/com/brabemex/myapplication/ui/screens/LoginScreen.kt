package com.brabemex.myapplication.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabemex.myapplication.ui.components.AppCard
import com.brabemex.myapplication.ui.components.AppPasswordField
import com.brabemex.myapplication.ui.components.AppTextField
import com.brabemex.myapplication.ui.components.PrimaryButton
import com.brabemex.myapplication.ui.theme.Dimens
import com.brabemex.myapplication.ui.theme.appBg
import com.brabemex.myapplication.viewmodel.AuthViewModel

/**
 * Renders the login form from AuthViewModel's login state and sends every field edit and the
 * submit click back to the view model. The screen keeps only password visibility itself, and
 * navigation happens through the three callbacks.
 */
@Composable
fun LoginScreenVm(
    vm: AuthViewModel = viewModel(),
    onLoginSuccess: () -> Unit,
    onGoRegister: () -> Unit,
    onGoForgot: () -> Unit
) {
    // Al entrar, limpiamos el formulario de login
    LaunchedEffect(Unit) { vm.resetLoginForm() }

    // Collection pauses while the lifecycle is below STARTED, and each new login state emission
    // recomposes the whole form.
    val state by vm.login.collectAsStateWithLifecycle()
    // Keyed on the flag, this runs once per change after a committed composition, not on every
    // recomposition. The result is cleared before onLoginSuccess.
    LaunchedEffect(state.loggedIn) {
        // The effect also launches on first composition and again whenever the flag returns to
        // false, so the check keeps those runs from navigating.
        if (state.loggedIn) {
            // If the flag were still true when this screen is composed again, this effect would
            // fire at once and navigate without a new login.
            vm.clearLoginResult()
            onLoginSuccess()
        }
    }

    // Plain remember keeps the visibility toggle only for this composition, so it returns to
    // hidden after a configuration change or when the screen is re-entered.
    var showPass by remember { mutableStateOf(false) }

    Box(
        Modifier
            .fillMaxSize()
            .background(appBg)
            .padding(Dimens.screenPadding),
        contentAlignment = Alignment.Center
    ) {
        AppCard(Modifier.fillMaxWidth()) {
            // The 12.dp spacing also applies around the conditional error texts, so the form grows
            // when messages appear.
            Column(Modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    "Iniciar sesión",
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center
                )

                // Usuario/Correo
                AppTextField(
                    value = state.email,
                    onValueChange = vm::onLoginEmailChange,
                    label = "Correo Electrónico",
                    isError = state.emailError != null
                )
                // The same null test drives isError on the field above, so the highlighted field
                // and its message appear and disappear together.
                if (state.emailError != null) Text(
                    state.emailError!!,
                    color = MaterialTheme.colorScheme.error
                )

                // Contraseña
                AppPasswordField(
                    value = state.pass,
                    onValueChange = vm::onLoginPassChange,
                    label = "Contraseña",
                    visible = showPass,
                    onToggle = { showPass = !showPass },
                    isError = state.passError != null
                )
                if (state.passError != null) Text(
                    state.passError!!,
                    color = MaterialTheme.colorScheme.error
                )

                // Submission failures are kept apart from field errors and shown below the
                // password field. The button below stays disabled while canSubmit is false or a
                // submission is running, which blocks a second tap until the first one finishes.
                if (state.submitError != null) Text(
                    state.submitError!!,
                    color = MaterialTheme.colorScheme.error
                )

                // Botón Entrar
                PrimaryButton(
                    text = if (state.isSubmitting) "Ingresando..." else "Entrar",
                    enabled = state.canSubmit && !state.isSubmitting,
                    onClick = vm::submitLogin
                )

                // Ir a registro
                OutlinedButton(
                    onClick = onGoRegister,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Registration navigation is passed straight to the caller, and the form state
                    // is left as it is here.
                    Text("Crear cuenta")
                }

                // Recuperar contraseña
                TextButton(onClick = onGoForgot, modifier = Modifier.fillMaxWidth()) {
                    // The password recovery link works the same way and only invokes the caller's
                    // callback.
                    Text("¿Olvidaste tu contraseña?")
                }
            }
        }
    }
}
