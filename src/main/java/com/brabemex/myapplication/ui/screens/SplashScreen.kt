/*
 * Picks the splash screen's destination from AuthViewModel's login flag. After a 500 ms pause, a
 * logged-in user sees an auto-login snackbar and reaches onGoHome about 1700 ms after start;
 * anyone else goes to onGoLogin at once.
 */
package com.brabemex.myapplication.ui.screens

import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabemex.myapplication.viewmodel.AuthViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SplashScreen(
    vm: AuthViewModel = viewModel(),
    onGoHome: () -> Unit,
    onGoLogin: () -> Unit
) {
    val logged by vm.isLoggedIn.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Keyed on logged, so a change in the flag cancels the pending wait and runs the decision
    // again.
    LaunchedEffect(logged) {
        delay(500)
        if (logged) {
            // showSnackbar suspends until dismissed, so it runs in the separate scope; the 1200 ms
            // delay then gives it time on screen before navigating.
            scope.launch {
                snackbarHostState.showSnackbar(
                    message = "Sesión iniciada automáticamente",
                    withDismissAction = false,
                    duration = SnackbarDuration.Short
                )
            }
            delay(1200)
            onGoHome()
        } else {
            onGoLogin()
        }
    }

    // The content is empty; the Scaffold is only here to host the snackbar.
    Scaffold(
        snackbarHost = {
            SnackbarHost(snackbarHostState) { data ->
                Snackbar(snackbarData = data)
            }
        }
    ) { _ ->
    }
}
