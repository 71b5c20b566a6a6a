/*
 * Shared pieces for list screens: ListStatus shows at most one status line above a list, and
 * MediaList draws the videos as tappable cards. Callers place both together, so the list keeps
 * drawing its current items while a status line shows.
 */
package com.brabemex.myapplication.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.brabemex.myapplication.data.remote.MediaDto

/** Estado de una lista: cargando, error o vacía; nada cuando hay elementos. */
@Composable
fun ListStatus(loading: Boolean, error: String?, isEmpty: Boolean, emptyText: String) {
    // The first true branch wins: loading hides any error, and an error hides the empty text. For
    // example, loading false, error null and isEmpty false draws nothing.
    when {
        loading -> CircularProgressIndicator()
        error != null -> Text(error, color = MaterialTheme.colorScheme.error)
        isEmpty -> Text(emptyText, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** Lista de videos; tocar uno lo abre. */
@Composable
fun MediaList(items: List<MediaDto>, onOpen: (MediaDto) -> Unit) {
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        items(items) { m ->
            AppCard(Modifier.fillMaxWidth().clickable { onOpen(m) }) {
                Column {
                    Text(m.title, style = MaterialTheme.typography.titleMedium)
                    // Blank descriptions leave no empty line; other descriptions are cut at two
                    // lines with an ellipsis.
                    if (m.description.isNotBlank()) Text(
                        m.description,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
