/*
 * Shows watched videos from HomeViewModel.history and asks the view model to reload them each time
 * the screen enters composition. Errors come from the view model's shared error flow, and taps go
 * to onOpen.
 */
package com.brabemex.myapplication.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabemex.myapplication.data.remote.MediaDto
import com.brabemex.myapplication.ui.components.ListStatus
import com.brabemex.myapplication.ui.components.MediaList
import com.brabemex.myapplication.ui.theme.Dimens
import com.brabemex.myapplication.ui.theme.appBg
import com.brabemex.myapplication.viewmodel.HomeViewModel

/** Videos vistos, el más reciente primero; tocar uno lo reproduce. */
@Composable
fun HistoryScreen(vm: HomeViewModel = viewModel(), onOpen: (MediaDto) -> Unit) {
    val history by vm.history.collectAsStateWithLifecycle()
    val error by vm.error.collectAsStateWithLifecycle()

    // Runs again on every return to this destination, since the screen leaves composition while
    // another destination is shown.
    LaunchedEffect(Unit) { vm.loadHistory() }

    Column(
        Modifier.fillMaxSize().background(appBg).padding(Dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Historial", style = MaterialTheme.typography.headlineSmall)
        // No loading flag is passed, so ListStatus never shows a spinner; it shows either the
        // error or, while history is empty, the empty text.
        ListStatus(false, error, history.isEmpty(), "Aún no has visto videos")
        MediaList(history, onOpen)
    }
}
