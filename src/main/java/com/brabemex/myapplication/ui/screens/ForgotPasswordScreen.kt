/*
 * Runs a two-step password recovery. The first step sends the entered email to the repository's
 * reset request, and the second sends a token and a new password to its reset call. A remembered
 * step value picks which form is drawn, and the link buttons let the user switch steps by hand.
 * Both requests run in a coroutine tied to the composition. A loading flag disables the active
 * button, and one message line serves both steps for success or error text.
 */
package com.brabemex.myapplication.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

import com.brabemex.myapplication.repository.MediaRepository
import com.brabemex.myapplication.ui.theme.Dimens

import kotlinx.coroutines.launch

@Composable
fun ForgotPasswordScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val repo = MediaRepository()
    // Step 1 shows the email form and any other value shows the token form; only 1 and 2 are ever
    // assigned.
    var step by remember { mutableStateOf(1) }
    var email by remember { mutableStateOf("") }
    var token by remember { mutableStateOf("") }
    var pass by remember { mutableStateOf("") }
    var pass2 by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    // Null hides the message line; each request clears it first, so text left from the other step
    // does not linger.
    var msg by remember { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier.fillMaxSize().padding(Dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        if (step == 1) {
            OutlinedTextField(email, { email = it }, label = { Text("Correo registrado") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            Button(onClick = {
                scope.launch {
                    loading = true; msg = null
                    val res = repo.requestReset(email)
                    loading = false
                    // On success the message shows either way, but the screen only moves to step 2
                    // when the response carries debug_token, which also fills the token field;
                    // otherwise the user stays here and can use the "Ya tengo un token" link.
                    if (res.ok) { msg = res.message ?: "Revisa tu correo para el token"; res.debug_token?.let { token = it; step = 2 } }
                    else msg = res.error ?: "No se pudo solicitar recuperación"
                }
            }, enabled = !loading && email.isNotBlank(), modifier = Modifier.fillMaxWidth()) { Text(if (loading) "Enviando…" else "Enviar token") }
            Text("Recibirás un token. en tu correo electrónico", style = MaterialTheme.typography.bodySmall)
        } else {
            OutlinedTextField(token, { token = it }, label = { Text("Token recibido/copiado") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(pass, { pass = it }, label = { Text("Nueva contraseña") }, visualTransformation = PasswordVisualTransformation(), singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(pass2, { pass2 = it }, label = { Text("Repite contraseña") }, visualTransformation = PasswordVisualTransformation(), singleLine = true, modifier = Modifier.fillMaxWidth())
            Button(onClick = {
                if (pass != pass2) { msg = "Las contraseñas no coinciden"; return@Button }
                scope.launch {
                    loading = true; msg = null
                    // The token is sent as typed, or as filled in from the step 1 response.
                    val res = repo.resetPassword(token, pass)
                    loading = false
                    if (res.ok) { msg = "Contraseña actualizada. Ya puedes iniciar sesión." } else msg = res.error ?: "No se pudo actualizar"
                }
            }, enabled = !loading && token.isNotBlank() && pass.isNotBlank() && pass2.isNotBlank(), modifier = Modifier.fillMaxWidth()) { Text(if (loading) "Actualizando…" else "Cambiar contraseña") }
        }
        msg?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        // Switching steps keeps all field values, so going back to step 1 still shows the typed
        // email and any token.
        if (step == 1) {
            TextButton(onClick = { step = 2 }, modifier = Modifier.align(Alignment.End)) { Text("Ya tengo un token") }
        } else {
            TextButton(onClick = { step = 1 }, modifier = Modifier.align(Alignment.End)) { Text("Solicitar nuevo token") }
        }
        TextButton(onClick = onBack, modifier = Modifier.align(Alignment.End)) { Text("Volver al inicio de sesión") }
    }
}
