/*
 * Material 3 top bar that switches between the centered and the standard variant on one flag; both
 * variants get the same title, navigation slot and actions.
 */
package com.brabemex.myapplication.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** Barra superior; el icono de navegación solo aparece con icono y acción. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    title: String,
    navigationIcon: ImageVector? = null,
    onNavClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    centered: Boolean = false
) {
    // Built once and passed to either variant, this slot stays empty unless both the icon and the
    // click handler are given, so an icon alone draws nothing.
    val nav: @Composable () -> Unit = {
        if (navigationIcon != null && onNavClick != null) {
            IconButton(onClick = onNavClick) { Icon(navigationIcon, contentDescription = "Atrás") }
        }
    }
    if (centered) CenterAlignedTopAppBar(title = { Text(title) }, navigationIcon = nav, actions = actions)
    else TopAppBar(title = { Text(title) }, navigationIcon = nav, actions = actions)
}
