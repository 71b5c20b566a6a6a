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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.brabemex.myapplication.navigation.Routes
import com.brabemex.myapplication.ui.components.AppCard
import com.brabemex.myapplication.ui.components.AppPasswordField
import com.brabemex.myapplication.ui.components.AppTextField
import com.brabemex.myapplication.ui.components.BottomItem
import com.brabemex.myapplication.ui.components.PrimaryButton
import com.brabemex.myapplication.ui.theme.Dimens
import com.brabemex.myapplication.ui.theme.appBg
import com.brabemex.myapplication.viewmodel.AuthViewModel

/** Pantalla de registro. Maneja estado de formulario, muestra errores y realiza el envío. */
@Composable
fun RegisterScreenVm(
    vm: AuthViewModel = viewModel(),
    onRegisteredNavigateLogin: () -> Unit,
    onGoLogin: () -> Unit,
    bottomItems: List<BottomItem> = emptyList(),
    currentRoute: String = Routes.Register.route,
    onBottomClick: (BottomItem) -> Unit = {}
) {
    // Kotlin: collectAsStateWithLifecycle recolecta el Flow solo mientras la vista esta activa.
    val state by vm.register.collectAsStateWithLifecycle()

    // Kotlin: cuando "state.registered" es true se limpia el resultado y se navega al login.
    LaunchedEffect(state.registered) {
        if (state.registered) {
            // An effect keyed on the flag runs once per change, after a committed composition, never
            // on a recomposition or from a discarded one. The result is cleared before navigating.
            vm.clearRegisterResult()
            onRegisteredNavigateLogin()
        }
    }

    // Estado local de UI: visibilidad de contraseñas. Vive solo en la Composable.
    var showPass by remember { mutableStateOf(false) }
    // Each field has its own flag, so revealing one password leaves the other hidden. remember
    // keeps both across recompositions, but they reset to hidden when the screen leaves
    // composition or the configuration changes.
    var showConfirm by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appBg)
            .padding(Dimens.screenPadding),
        contentAlignment = Alignment.Center
    ) {
        // Tarjeta estándar.
        AppCard(Modifier.fillMaxWidth()) {
            // Card "Registro"
            Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                Text("Registro", style = MaterialTheme.typography.headlineSmall)

                // Nombre: el error sale por state.nameError.
                // Kotlin: la condicion "state.nameError != null" define tanto el rojo como el texto.
                AppTextField(state.name, vm::onNameChange, "Nombre", isError = state.nameError != null)
                // A null error hides the message. The same null check also sets the field's red
                // state, so the two always match.
                state.nameError?.let { Text(it, color = MaterialTheme.colorScheme.error) }

                // Email
                // Kotlin: AppTextField es una Composable reusable con parametros default.
                // Aqui pasamos solo lo necesario para personalizar la variante.
                AppTextField(state.email, vm::onRegisterEmailChange, "Correo Electrónico", isError = state.emailError != null)
                state.emailError?.let { Text(it, color = MaterialTheme.colorScheme.error) }

                // Contraseña con ojito
                // Kotlin: usamos variables booleanas para alternar la visibilidad en UI.
                // No se persiste porque es un detalle de interfaz (no es dato de negocio).
                AppPasswordField(
                    value = state.pass,
                    onValueChange = vm::onRegisterPassChange,
                    label = "Contraseña",
                    visible = showPass,
                    onToggle = { showPass = !showPass },
                    isError = state.passError != null
                )
                state.passError?.let { Text(it, color = MaterialTheme.colorScheme.error) }

                // Confirm con ojito
                AppPasswordField(
                    value = state.confirm,
                    onValueChange = vm::onConfirmChange,
                    label = "Confirmar contraseña",
                    visible = showConfirm,
                    onToggle = { showConfirm = !showConfirm },
                    isError = state.confirmError != null
                )
                state.confirmError?.let { Text(it, color = MaterialTheme.colorScheme.error) }

                // Error global
                state.submitError?.let {
                    // submitError is separate from the per-field errors and sits below all fields. It
                    // can show even when every field error is null.
                    Text(it, color = MaterialTheme.colorScheme.error)
                }

                // Botón submit: deshabilita cuando no se puede enviar o está processing
                // Kotlin: combinamos dos condiciones. Si cualquiera falla, el boton queda deshabilitado.
                PrimaryButton(
                    text = if (state.isSubmitting) "Enviando..." else "Registrar",
                    onClick = vm::submitRegister,
                    enabled = state.canSubmit && !state.isSubmitting
                )

                // This button only calls onGoLogin and leaves the form state in the view model
                // unchanged.
                OutlinedButton(
                    onClick = onGoLogin,
                    modifier = Modifier.fillMaxWidth()
                ) { Text("Ya tengo cuenta") }
            }
        }
    }
}
