/*
 * Wraps content in a Material 3 theme that follows the system dark setting unless darkTheme is
 * passed explicitly.
 */
package com.brabemex.myapplication.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun RutinPlusTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // For example, darkTheme = true selects DarkColors, whose background is 0xFF0F1418.
    val scheme = if (darkTheme) DarkColors else LightColors
    MaterialTheme(
        colorScheme = scheme,
        shapes = AppShapes,
        typography = AppTypography,
        content = content
    )
}
