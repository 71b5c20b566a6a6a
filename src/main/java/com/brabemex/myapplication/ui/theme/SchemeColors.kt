/*
 * Theme-following colors, exposed as composable getters over MaterialTheme.colorScheme.
 */
package com.brabemex.myapplication.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Colores de pantallas y tarjetas tomados del esquema actual, así siguen al tema claro u oscuro.
val appBg: Color @Composable get() = MaterialTheme.colorScheme.background
val cardBg: Color @Composable get() = MaterialTheme.colorScheme.surface
val cardStroke: Color @Composable get() = MaterialTheme.colorScheme.outlineVariant
