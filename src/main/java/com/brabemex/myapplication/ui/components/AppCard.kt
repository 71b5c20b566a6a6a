/*
 * Gives cards one shared look by placing any content inside a NeumorphContainer that receives the
 * caller's modifier.
 */
package com.brabemex.myapplication.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.brabemex.myapplication.ui.design.NeumorphContainer

@Composable
fun AppCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    NeumorphContainer(modifier = modifier) { content() }
