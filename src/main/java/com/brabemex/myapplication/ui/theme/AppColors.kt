package com.brabemex.myapplication.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// 🎨 Paleta “Suave” (no agresiva)
val AppBg          = Color(0xFFE8E9F0) // fondo general
/**
 * Values are 0xAARRGGBB; the leading FF keeps each color fully opaque.
 */
val CardBg         = Color(0xFFFAFAFF) // tarjetas muy claras (casi blanco con tinte)
val CardStroke     = Color(0xFFE6E7F2) // borde sutil (lila suave)

val TextPrimary    = Color(0xFF1E2030) // texto principal
val TextSecondary  = Color(0xFF6A6B80) // texto secundario / descripciones

val AccentPurple   = Color(0xFF6C63FF) // acento principal (púrpura)
val AccentPink     = Color(0xFFFF4D8D) // acento secundario (rosa)

val Success        = Color(0xFF22C55E) // verde
val Danger         = Color(0xFFEF4444) // rojo

// Degradados reutilizables
val AccentBrush = Brush.linearGradient(
    colors = listOf(AccentPurple, AccentPink)
)

/**
 * Unlike AccentBrush, which runs diagonally, this runs left to right across the drawn width, so a
 * bar sweeps purple to pink along its length.
 */
val ProgressBrush = Brush.horizontalGradient(
    colors = listOf(AccentPurple, AccentPink)
)
