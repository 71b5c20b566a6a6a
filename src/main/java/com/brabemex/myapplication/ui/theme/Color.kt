/*
 * Defines a mint-and-blue palette with a red accent and builds a light and a dark Material 3 color
 * scheme from it. The light scheme is built from the named constants, while the dark scheme uses
 * its own inline values, so editing a named color changes only light mode. RutinPlusTheme picks
 * one of the two schemes.
 */
package com.brabemex.myapplication.ui.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

// ==== Paleta moderna y “natural” ====
// Verdes/azules frescos
val MintBase      = Color(0xFFD2F0E6)     // fondo suave
val MintSurface   = Color(0xFFC4E6DC)     // superficies
val BluePrimary   = Color(0xFF2E56FF)     // azul principal
val BlueDark      = Color(0xFF0E2F66)     // azul secundario

// Rojo de acento
val RedAccent          = Color(0xFFDA3A3A) // rojo de acento
/**
 * Used as the light tertiaryContainer; OnRedAccentContainer is the color drawn on top of it, so
 * the two should keep enough contrast.
 */
val RedAccentContainer = Color(0xFFFFE0E0) // fondo suave
/**
 * Text and icons drawn on the red tertiary accent.
 */
val OnRedAccent        = Color.White
val OnRedAccentContainer = Color(0xFF7A1E1E)

// Texto/outlines
val TextHigh   = Color(0xFF0F172A)
/**
 * Mapped to the light scheme's outline role, used for borders.
 */
val Outline    = Color(0xFF94A3B8)

// ==== Esquema Claro ====
val LightColors = lightColorScheme(
    // Primarios
    primary = BluePrimary,
    onPrimary = Color.White,
    secondary = BlueDark,
    onSecondary = Color.White,

    // Acento (rojo)
    tertiary = RedAccent,
    onTertiary = OnRedAccent,
    tertiaryContainer = RedAccentContainer,
    onTertiaryContainer = OnRedAccentContainer,

    // Fondos
    background = MintBase,
    onBackground = TextHigh,
    surface = MintSurface,
    onSurface = TextHigh,

    // Bordes
    outline = Outline
)

// ==== Esquema Oscuro ====
val DarkColors = darkColorScheme(
    primary = Color(0xFF98A9FF),
    onPrimary = Color(0xFF001453),
    secondary = Color(0xFFB0CBFF),
    onSecondary = Color(0xFF00214D),

    tertiary = Color(0xFFFF8A8A),
    onTertiary = Color(0xFF5B0000),
    tertiaryContainer = Color(0xFF4A1E1E),
    onTertiaryContainer = Color(0xFFFFD1D1),

    background = Color(0xFF0F1418),
    onBackground = Color(0xFFE2E8F0),
    surface = Color(0xFF131A1E),
    onSurface = Color(0xFFDDE3EA),

    outline = Color(0xFF5B6B79)
)
