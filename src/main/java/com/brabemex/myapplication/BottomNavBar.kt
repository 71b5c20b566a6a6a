/*
 * Draws the bottom tab bar from a fixed list of four tabs. It marks the tab whose route equals
 * currentRoute and hands a tapped tab's route to onNavigate, so the caller does the actual
 * navigation.
 */
package com.brabemex.myapplication

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.brabemex.myapplication.navigation.Routes
import com.brabemex.myapplication.ui.components.BottomItem

/**
 * List order is the left-to-right tab order; each route comes from Routes, the same source the
 * navigation graph uses.
 */
private val bottomItems = listOf(
    BottomItem(Routes.Home.route, "Inicio", Icons.Filled.Home),
    BottomItem(Routes.Favorites.route, "Favoritos", Icons.Filled.Favorite),
    BottomItem(Routes.History.route, "Historial", Icons.Filled.DateRange),
    BottomItem(Routes.Profile.route, "Perfil", Icons.Filled.Person)
)

@Composable
fun BottomNavBar(currentRoute: String?, onNavigate: (String) -> Unit) {
    NavigationBar {
        bottomItems.forEach { item ->
            NavigationBarItem(
                selected = currentRoute == item.route,
                onClick = { onNavigate(item.route) },
                icon = { Icon(item.icon, contentDescription = null) },
                label = { Text(item.label) }
            )
        }
    }
}
