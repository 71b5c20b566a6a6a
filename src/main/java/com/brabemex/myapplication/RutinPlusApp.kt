/*
 * Root composable that wires navigation, theme and sign-out for the whole app. It watches the nav
 * back stack to get the current route. That route picks the chrome: the back arrow, or the logout
 * action and bottom bar on the four root tabs. The dark-mode flag lives here and is passed down to
 * NavHostContainer, which can flip it through onToggleDark. Logging out resets the AuthViewModel
 * forms and clears the back stack before showing Login.
 */
package com.brabemex.myapplication

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.brabemex.myapplication.navigation.Routes
import com.brabemex.myapplication.ui.components.AppTopBar
import com.brabemex.myapplication.ui.theme.RutinPlusTheme
import com.brabemex.myapplication.viewmodel.AuthViewModel

@Composable
fun RutinPlusApp() {
    val navController = rememberNavController()
    // Observing the back stack as state makes every navigation recompose this function, so
    // currentRoute and showBack stay current.
    val navBackStack by navController.currentBackStackEntryAsState()

    // The logout action and the bottom bar appear only on these routes; a null route (no
    // destination yet) shows neither, nor a back arrow.
    val rootRoutes = setOf(Routes.Home.route, Routes.Favorites.route, Routes.History.route, Routes.Profile.route)
    val currentRoute = navBackStack?.destination?.route
    // Back arrow only on screens outside the bottom-bar roots
    val showBack = currentRoute != null && currentRoute !in rootRoutes

    // rememberSaveable keeps the choice across configuration changes; the app starts in light
    // mode.
    var isDark by rememberSaveable { mutableStateOf(false) }
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so this is the
    // same AuthViewModel other screens get from that owner.
    val authVm: AuthViewModel = viewModel()

    RutinPlusTheme(darkTheme = isDark) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Scaffold(
                topBar = {
                    AppTopBar(
                        title = "RUTINPLUS",
                        navigationIcon = if (showBack) Icons.Filled.ArrowBack else null,
                        onNavClick = if (showBack) {
                            { navController.popBackStack() }
                        } else null,
                        actions = {
                            if (currentRoute in rootRoutes) {
                                // Logout runs first, then both forms are cleared, so Login and
                                // Register open empty.
                                IconButton(
                                    onClick = {
                                        authVm.logout()
                                        authVm.resetLoginForm()
                                        authVm.resetRegisterForm()
                                        navController.navigate(Routes.Login.route) {
                                            // Popping up to id 0 inclusively empties the whole
                                            // back stack, so pressing back on Login cannot return
                                            // to a signed-in screen.
                                            popUpTo(0) { inclusive = true }
                                            launchSingleTop = true
                                        }
                                    }
                                ) { Icon(Icons.Filled.ExitToApp, contentDescription = "Cerrar sesión") }
                            }
                        },
                        centered = true
                    )
                },
                bottomBar = {
                    if (currentRoute in rootRoutes) {
                        BottomNavBar(
                            currentRoute = currentRoute,
                            onNavigate = { route ->
                                navController.navigate(route) {
                                    // Tab switches pop back to the start destination and save the
                                    // popped tab's state, so the stack never grows beyond one
                                    // root.
                                    popUpTo(navController.graph.startDestinationId) {
                                        saveState = true
                                    }
                                    launchSingleTop = true
                                    // With saveState above, going Home → Favorites → Home brings
                                    // back Home's saved state.
                                    restoreState = true
                                }
                            }
                        )
                    }
                },
                containerColor = MaterialTheme.colorScheme.background
            ) { innerPadding ->
                NavHostContainer(
                    navController = navController,
                    innerPadding = innerPadding,
                    isDark = isDark,
                    onToggleDark = { isDark = it }
                )
            }
        }
    }
}
