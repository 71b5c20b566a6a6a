/*
 * Stateless form controls shared by the screens: full-width single-line outlined fields, a
 * password field whose masking the caller drives, and a full-width button of fixed height. Each
 * control shows only what it is given. A caller that does not write the onValueChange or onToggle
 * results back into its own state will see the field stay unchanged.
 */
package com.brabemex.myapplication.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.brabemex.myapplication.ui.theme.Dimens

/** Campo de texto de una línea, a todo el ancho, con etiqueta. */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    isError: Boolean = false
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        isError = isError,
        modifier = Modifier.fillMaxWidth()
    )
}

/** Campo de contraseña; onToggle muestra u oculta el texto. */
@Composable
fun AppPasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    visible: Boolean,
    onToggle: () -> Unit,
    isError: Boolean = false
) {
    // When visible is true, the field shows plain text and the button reads "Ocultar"; when false,
    // it masks the text and reads "Ver".
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        isError = isError,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = { TextButton(onClick = onToggle) { Text(if (visible) "Ocultar" else "Ver") } },
        modifier = Modifier.fillMaxWidth()
    )
}

/** Botón principal a todo el ancho. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain, and full width and the Dimens height are
    // appended after it.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.fillMaxWidth().height(Dimens.bigButtonHeight)
    ) { Text(text) }
}
