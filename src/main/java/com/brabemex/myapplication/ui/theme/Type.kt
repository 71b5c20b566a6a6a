package com.brabemex.myapplication.ui.theme

import androidx.compose.material3.Typography

// Estilos de texto por defecto de Material 3.
val AppTypography = Typography()
