/*
 * Builds the profile screen: a vertically scrolling column with a round logo, a dark-theme switch,
 * a card for editing the profile and a card for changing the password. Both cards read state from
 * a ProfileViewModel through two flows, profile and password, which are collected as Compose
 * state. Each edit or button press calls a view model handler, and the screen recomposes from
 * whatever state the view model emits next. The theme flag is hoisted: the screen only displays
 * isDark and reports changes through onToggleTheme. The three show-password flags are the only
 * state held locally.
 */
package com.brabemex.myapplication.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabemex.myapplication.R
import com.brabemex.myapplication.ui.components.AppCard
import com.brabemex.myapplication.ui.components.AppTextField
import com.brabemex.myapplication.ui.components.PrimaryButton
import com.brabemex.myapplication.ui.theme.Dimens
import com.brabemex.myapplication.ui.theme.appBg
import com.brabemex.myapplication.viewmodel.ProfileViewModel

/**
 * The theme switch is controlled by the caller, so it shows whatever isDark is passed in on each
 * recomposition.
 */
@Composable
fun ProfileScreen(
    isDark: Boolean,
    onToggleTheme: (Boolean) -> Unit,
    goToAdmin: (String) -> Unit = {}
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the same view
    // model is kept across recompositions and configuration changes, and both cards share it.
    val vm: ProfileViewModel = viewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and
    // reading pf or pw through the delegate makes this composable recompose when they change.
    val pf by vm.profile.collectAsStateWithLifecycle()
    val pw by vm.password.collectAsStateWithLifecycle()

    // The Unit key never changes, so loadProfile runs once each time the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) { vm.loadProfile() }

    // Remembering the scroll state keeps the scroll position across recompositions.
    val scroll = rememberScrollState()
    val ctx = LocalContext.current

    // imePadding and navigationBarsPadding come before verticalScroll, so the scrollable viewport
    // shrinks above the keyboard and navigation bar and lower fields can still be scrolled into
    // view; the padding after verticalScroll belongs to the scrolled content.
    Box(
        Modifier
            .fillMaxSize()
            .background(appBg)
            .imePadding()
            .navigationBarsPadding()
            .verticalScroll(scroll)
            .padding(horizontal = Dimens.screenPadding, vertical = Dimens.screenPadding),
        contentAlignment = Alignment.TopCenter
    ) {
        // spacedBy(16.dp) adds 16dp only between children, not before the first or after the last.
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // LOGO EN UN CIRCULO

            Image(
                painter = painterResource(R.drawable.logo2),
                contentDescription = "Logo",
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .size(140.dp)
                    .shadow(
                        elevation = 8.dp,
                        shape = CircleShape
                    )
                    .clip(CircleShape)
                    .fillMaxWidth()
                    .fillMaxSize()
            )

            // weight(1f) gives the label all the remaining width, which pushes the Switch to the
            // end of the row.
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("Tema oscuro", Modifier.weight(1f))
                // The Switch forwards the new checked value to onToggleTheme and stays at isDark
                // until the caller passes a new value.
                Switch(checked = isDark, onCheckedChange = onToggleTheme)
            }

            AppCard(Modifier.fillMaxWidth()) {
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text("Tu perfil", style = MaterialTheme.typography.titleMedium)

                    // isError and the message below use the same nameError null check, so the
                    // field's error styling and the error text always appear together.
                    AppTextField(
                        value = pf.name,
                        onValueChange = vm::onNameChange,
                        label = "Nombre completo",
                        isError = pf.nameError != null
                    )
                    pf.nameError?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }

                    // The no-op onValueChange together with readOnly means the email cannot be
                    // changed from this screen.
                    OutlinedTextField(
                        value = pf.email,
                        onValueChange = {},
                        label = { Text("Correo electrónico") },
                        readOnly = true,
                        modifier = Modifier.fillMaxWidth()
                    )

                    // The profile message is shown only when it is non-null.
                    pf.message?.let { Text(it, style = MaterialTheme.typography.bodySmall) }

                    // While pf.loading is true, the button is disabled and its label changes, so
                    // this button cannot start a second saveProfile while one is running.
                    PrimaryButton(
                        text = if (pf.loading) "Guardando..." else "Guardar cambios",
                        onClick = vm::saveProfile,
                        enabled = !pf.loading,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }

            AppCard(Modifier.fillMaxWidth()) {
                // The show-password flags are held with remember rather than in the view model, so
                // they return to false when the screen leaves composition or the activity is
                // recreated.
                var showCurrent by remember { mutableStateOf(false) }
                var showNew by remember { mutableStateOf(false) }
                var showConfirm by remember { mutableStateOf(false) }

                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text("Cambiar contraseña", style = MaterialTheme.typography.titleMedium)

                    // The trailing Checkbox switches between PasswordVisualTransformation, which
                    // masks each character, and VisualTransformation.None. Only the display
                    // changes; pw.current stays the same.
                    OutlinedTextField(
                        value = pw.current,
                        onValueChange = vm::onCurrentPassChange,
                        label = { Text("Contraseña actual") },
                        singleLine = true,
                        visualTransformation = if (showCurrent) VisualTransformation.None else PasswordVisualTransformation(),
                        trailingIcon = { Checkbox(checked = showCurrent, onCheckedChange = { showCurrent = it }) },
                        isError = pw.currentError != null,
                        modifier = Modifier.fillMaxWidth()
                    )
                    pw.currentError?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }

                    // The new-password field uses the same reveal pattern, controlled by its own
                    // showNew flag.
                    OutlinedTextField(
                        value = pw.new,
                        onValueChange = vm::onNewPassChange,
                        label = { Text("Nueva contraseña") },
                        singleLine = true,
                        visualTransformation = if (showNew) VisualTransformation.None else PasswordVisualTransformation(),
                        trailingIcon = { Checkbox(checked = showNew, onCheckedChange = { showNew = it }) },
                        isError = pw.newError != null,
                        modifier = Modifier.fillMaxWidth()
                    )
                    pw.newError?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }

                    // The confirm field has its own showConfirm flag, so each of the three fields
                    // can be revealed separately.
                    OutlinedTextField(
                        value = pw.confirm,
                        onValueChange = vm::onConfirmPassChange,
                        label = { Text("Confirmar contraseña") },
                        singleLine = true,
                        visualTransformation = if (showConfirm) VisualTransformation.None else PasswordVisualTransformation(),
                        trailingIcon = { Checkbox(checked = showConfirm, onCheckedChange = { showConfirm = it }) },
                        isError = pw.confirmError != null,
                        modifier = Modifier.fillMaxWidth()
                    )
                    pw.confirmError?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }

                    // The password-change message is shown only when it is non-null.
                    pw.message?.let { Text(it, style = MaterialTheme.typography.bodySmall) }

                    // As with the profile save, pw.loading disables the button and changes its
                    // label while changePassword is in progress.
                    PrimaryButton(
                        text = if (pw.loading) "Actualizando..." else "Cambiar contraseña",
                        onClick = vm::changePassword,
                        enabled = !pw.loading,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }

            // With the 16dp spacedBy gap before it, this Spacer leaves 40dp of space below the
            // password card, in addition to the outer screen padding.
            Spacer(Modifier.height(24.dp))
        }
    }
}
