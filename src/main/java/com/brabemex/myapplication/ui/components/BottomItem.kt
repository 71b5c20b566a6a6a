package com.brabemex.myapplication.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

/** Una pestaña de la barra inferior. */
data class BottomItem(
    val route: String,
    val label: String,
    val icon: ImageVector
)
