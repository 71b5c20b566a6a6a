/*
 * Shows the user's favorite videos, fetched once per visit straight from a MediaRepository rather
 * than through a view model. The list, loading flag and error are kept as plain local state.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brabemex.myapplication.data.remote.MediaDto
import com.brabemex.myapplication.repository.MediaRepository
import com.brabemex.myapplication.ui.components.ListStatus
import com.brabemex.myapplication.ui.components.MediaList
import com.brabemex.myapplication.ui.theme.Dimens
import com.brabemex.myapplication.ui.theme.appBg

/** Videos marcados como favoritos; tocar uno lo reproduce. */
@Composable
fun FavoritesScreen(onOpen: (MediaDto) -> Unit) {
    // Held with remember, not in a view model, so leaving the destination drops the repository and
    // the loaded list, and coming back fetches again.
    val repo = remember { MediaRepository() }
    var items by remember { mutableStateOf<List<MediaDto>>(emptyList()) }
    // Starts true so the first frame shows the spinner instead of the empty-list text.
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }

    LaunchedEffect(Unit) {
        repo.getFavorites()
            .onSuccess { items = it }
            .onFailure { error = it.message ?: "Error al cargar favoritos" }
        // Cleared after success and failure alike. On failure the exception's message is shown, or
        // a fixed text when it has none.
        loading = false
    }

    Column(
        Modifier.fillMaxSize().background(appBg).padding(Dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Favoritos", style = MaterialTheme.typography.headlineSmall)
        ListStatus(loading, error, items.isEmpty(), "Aún no tienes favoritos")
        MediaList(items, onOpen)
    }
}
