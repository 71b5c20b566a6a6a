/*
 * Defines the AppShapes set; only small, medium and large radii are overridden, so the other sizes
 * keep Material defaults.
 */
package com.brabemex.myapplication.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val AppShapes = Shapes(
    small  = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(18.dp),
    large  = RoundedCornerShape(28.dp)
)
