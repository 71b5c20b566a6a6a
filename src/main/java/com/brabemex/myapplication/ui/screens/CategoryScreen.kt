/*
 * Lists one category's videos with a text search. The screen reads the media list, loading flag
 * and error from HomeViewModel. It asks the view model to load on entry and whenever the user
 * submits a search, passing the category id, the optional query and the session token. Results
 * come back through those same flows.
 */
package com.brabemex.myapplication.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabemex.myapplication.data.local.SessionManager
import com.brabemex.myapplication.data.remote.MediaDto
import com.brabemex.myapplication.ui.components.ListStatus
import com.brabemex.myapplication.ui.components.MediaList
import com.brabemex.myapplication.ui.theme.Dimens
import com.brabemex.myapplication.ui.theme.appBg
import com.brabemex.myapplication.viewmodel.HomeViewModel

/** Videos de una categoría, con búsqueda por texto; tocar uno lo reproduce. */
@Composable
fun CategoryScreen(categoryId: String, vm: HomeViewModel = viewModel(), onOpen: (MediaDto) -> Unit) {
    val media by vm.media.collectAsStateWithLifecycle()
    val loading by vm.loadingMedia.collectAsStateWithLifecycle()
    val error by vm.error.collectAsStateWithLifecycle()
    // The token is read on every search call through currentToken, not once here.
    val session = SessionManager.getInstance(LocalContext.current)
    // Saveable, so the query survives activity recreation; the effect below then runs again in the
    // new composition and reloads with the restored text.
    var q by rememberSaveable { mutableStateOf("") }
    // A blank search means no filter.
    val search = { vm.loadMedia(categoryId, q.ifBlank { null }, session.currentToken()) }

    // Keyed on the category: the first load runs on entry and runs again only if the id changes.
    // Typing alone never loads; only the keyboard Search action or the icon does.
    LaunchedEffect(categoryId) { search() }

    Column(
        Modifier.fillMaxSize().background(appBg).padding(Dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        OutlinedTextField(
            value = q,
            onValueChange = { q = it },
            label = { Text("Buscar videos") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { search() }),
            trailingIcon = { IconButton(onClick = search) { Icon(Icons.Filled.Search, contentDescription = "Buscar") } },
            modifier = Modifier.fillMaxWidth()
        )
        ListStatus(loading, error, media.isEmpty(), "No hay videos")
        // Drawn even while loading, so the previous results stay under the spinner until the new
        // list arrives.
        MediaList(media, onOpen)
    }
}
