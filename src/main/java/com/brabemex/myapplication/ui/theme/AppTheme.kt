/*
 * Wraps composable content in a Material 3 theme built from the soft palette colors, the
 * ShapesRounded set and default typography.
 */
package com.brabemex.myapplication.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only these roles are set here; every other color role keeps the lightColorScheme default.
 */
private val lightColors = lightColorScheme(
    primary       = AccentPurple,
    onPrimary     = Color.White,
    secondary     = AccentPink,
    onSecondary   = Color.White,
    background    = AppBg,
    onBackground  = TextPrimary,
    surface       = CardBg,
    onSurface     = TextPrimary,
    error         = Danger,
    onError       = Color.White
)

/**
 * Always applies the light scheme, whatever the system dark setting is.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColors,
        shapes = ShapesRounded,
        typography = Typography(),
        content = content
    )
}
