/*
 * Declares the app's navigation graph inside the scaffold's padding, starting at the splash
 * screen. The auth screens share one AuthViewModel taken outside the graph, while content screens
 * receive only callbacks, so every navigation call stays in this file. Routes carry the data a
 * destination needs, either a category id or a video's id, title and description. Each destination
 * reads that data back from its back stack entry's arguments and falls back to an empty string.
 */
package com.brabemex.myapplication

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.brabemex.myapplication.data.remote.MediaDto
import com.brabemex.myapplication.navigation.Routes
import com.brabemex.myapplication.ui.screens.CategoryScreen
import com.brabemex.myapplication.ui.screens.FavoritesScreen
import com.brabemex.myapplication.ui.screens.ForgotPasswordScreen
import com.brabemex.myapplication.ui.screens.FullScreenPlayerScreen
import com.brabemex.myapplication.ui.screens.HistoryScreen
import com.brabemex.myapplication.ui.screens.HomeScreen
import com.brabemex.myapplication.ui.screens.LoginScreenVm
import com.brabemex.myapplication.ui.screens.ProfileScreen
import com.brabemex.myapplication.ui.screens.RegisterScreenVm
import com.brabemex.myapplication.ui.screens.SplashScreen
import com.brabemex.myapplication.ui.screens.VideoPlayerScreen
import com.brabemex.myapplication.viewmodel.AuthViewModel

@Composable
fun NavHostContainer(
    navController: NavHostController,
    innerPadding: PaddingValues,
    isDark: Boolean,
    onToggleDark: (Boolean) -> Unit
) {
    // Taken here, outside the destinations, this is the activity's AuthViewModel: the same one
    // that RutinPlusApp logs out and resets.
    val authVm: AuthViewModel = viewModel()
    // Leaving splash or login removes it, so Back cannot return to it.
    val leave = { from: String, to: String -> navController.navigate(to) { popUpTo(from) { inclusive = true } } }
    // The favorites, history and category lists all open a video through this one lambda, which
    // packs the item's id, title and description into the player route.
    val openVideo = { m: MediaDto -> navController.navigate(Routes.Player.build(m.id, m.title, m.description)) }

    NavHost(
        navController = navController,
        startDestination = Routes.Splash.route,
        modifier = Modifier.padding(innerPadding)
    ) {
        composable(Routes.Splash.route) {
            SplashScreen(
                vm = authVm,
                onGoHome = { leave(Routes.Splash.route, Routes.Home.route) },
                onGoLogin = { leave(Routes.Splash.route, Routes.Login.route) }
            )
        }
        composable(Routes.Login.route) {
            LoginScreenVm(
                vm = authVm,
                onLoginSuccess = { leave(Routes.Login.route, Routes.Home.route) },
                onGoRegister = { navController.navigate(Routes.Register.route) },
                onGoForgot = { navController.navigate(Routes.Forgot.route) }
            )
        }
        // Register is pushed on top of login, so both callbacks just pop back to the login screen.
        composable(Routes.Register.route) {
            RegisterScreenVm(
                vm = authVm,
                onRegisteredNavigateLogin = { navController.popBackStack() },
                onGoLogin = { navController.popBackStack() }
            )
        }
        composable(Routes.Forgot.route) { ForgotPasswordScreen(onBack = { navController.popBackStack() }) }
        // HomeScreen's default viewModel() is created here under the Home back stack entry, so
        // Category and History each get their own HomeViewModel and no state is shared between
        // them.
        composable(Routes.Home.route) {
            HomeScreen(onOpenCategory = { navController.navigate(Routes.Category.build(it)) })
        }
        // The id comes from the route built by Routes.Category.build; if the argument is missing,
        // the screen gets an empty id.
        composable(Routes.Category.route) { entry ->
            CategoryScreen(categoryId = entry.arguments?.getString("categoryId").orEmpty(), onOpen = openVideo)
        }
        // Title and description get empty defaults, so a player route without them still yields
        // empty strings; the video id has no default here.
        composable(
            Routes.Player.route,
            arguments = listOf(
                navArgument("title") { defaultValue = "" },
                navArgument("desc") { defaultValue = "" }
            )
        ) { entry ->
            val args = entry.arguments
            // The fullscreen route carries only the id, so the fullscreen screen gets no title or
            // description.
            VideoPlayerScreen(
                videoId = args?.getString("videoId").orEmpty(),
                title = args?.getString("title").orEmpty(),
                description = args?.getString("desc").orEmpty(),
                onFullscreen = { navController.navigate(Routes.PlayerFull.build(it)) }
            )
        }
        composable(Routes.PlayerFull.route) { entry ->
            FullScreenPlayerScreen(videoId = entry.arguments?.getString("videoId").orEmpty())
        }
        composable(Routes.Favorites.route) { FavoritesScreen(onOpen = openVideo) }
        composable(Routes.History.route) { HistoryScreen(onOpen = openVideo) }
        // Profile receives the theme flag and toggle from the caller, which holds the dark-mode
        // state.
        composable(Routes.Profile.route) { ProfileScreen(isDark = isDark, onToggleTheme = onToggleDark) }
    }
}
