/*
 * Wraps any composable content in a raised card: a drop shadow, the theme's extra-large shape
 * filled with cardBg, a 1dp cardStroke outline and 18dp inner padding.
 */
package com.brabemex.myapplication.ui.design

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brabemex.myapplication.ui.theme.cardBg
import com.brabemex.myapplication.ui.theme.cardStroke

@Composable
fun NeumorphContainer(
    modifier: Modifier = Modifier,
    elevation: Dp = 10.dp,
    content: @Composable () -> Unit
) {
    // The caller's modifier comes first, so its size or margins lie outside the shadow; padding
    // comes last, so it insets only the content, not the background or border.
    Box(
        modifier = modifier
            .shadow(elevation, MaterialTheme.shapes.extraLarge, clip = false)
            .background(cardBg, MaterialTheme.shapes.extraLarge)
            .border(1.dp, cardStroke, MaterialTheme.shapes.extraLarge)
            .padding(18.dp)
    ) { content() }
}
