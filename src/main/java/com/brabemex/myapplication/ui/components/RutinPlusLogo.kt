/*
 * Draws a pulsing heart icon over a glowing halo. One infinite transition drives two floats with
 * the same timing: a scale applied to the icon through a graphics layer, and a glow value that
 * widens a blurred circle painted behind it. Because both animations share a duration, easing and
 * reverse mode, the heart swells and the halo grows together. The theme's tertiary colour tints
 * both, and the halo is fainter in dark theme.
 */
package com.brabemex.myapplication.ui.components

import android.graphics.Paint
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

/* =========================
   Corazón latiendo
   ========================= */

@Composable
fun RutinPlusHeartBeat(
    modifier: Modifier = Modifier.size(22.dp),
    durationMillis: Int = 900
) {
    val isDark = isSystemInDarkTheme()
    val heart = MaterialTheme.colorScheme.tertiary
    // Dark theme gets a fainter halo, with alpha 0.20 instead of 0.28.
    val glowAlpha = if (isDark) 0.20f else 0.28f
    val transition = rememberInfiniteTransition(label = "heartBeat")
    // Reverse mode runs 0.9 to 1.12 over durationMillis and then back again, so one full beat
    // takes two durations, which is 1800 ms by default.
    val scale by transition.animateFloat(
        initialValue = 0.9f,
        targetValue = 1.12f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "heartScale"
    )
    // This uses the same spec as scale, so the glow peaks exactly when the heart is largest.
    val glow by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "heartGlow"
    )

    Box(
        modifier = modifier
            .drawBehind {
                val base = kotlin.math.min(size.width, size.height) / 2f
                // For the default 22 dp box, base is 11 dp, so the radius swings from 12.65 dp at
                // glow 0 to 19.8 dp at glow 1, always reaching past the box edges.
                val radius = base * (1.15f + (0.65f * glow))
                val c = heart.copy(alpha = glowAlpha)
                drawIntoCanvas { canvas ->
                    // Soft halo drawn with a framework shadow layer behind the icon
                    val paint = Paint().apply {
                        color = c.toArgb()
                        // The blur is 70% of the radius, in the same colour as the fill, with zero
                        // offset so the glow spreads evenly on all sides.
                        setShadowLayer(radius * 0.7f, 0f, 0f, c.toArgb())
                        style = Paint.Style.FILL
                    }
                    canvas.nativeCanvas.drawCircle(
                        size.width / 2f,
                        size.height / 2f,
                        radius,
                        paint
                    )
                }
            }
            .graphicsLayer {
                // This layer comes after drawBehind in the chain, so it scales only the icon; the
                // halo's size depends on glow alone.
                scaleX = scale
                scaleY = scale
            },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = Icons.Filled.Favorite,
            contentDescription = "Corazón latiendo",
            tint = heart
        )
    }
}
