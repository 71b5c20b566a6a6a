/*
 * Plays one video streamed from the backend and shows its title, a favorite toggle, a fullscreen
 * button and the description in a scrolling column. The stream URL is built from the video id and
 * loaded through an OkHttp-backed media source into an ExoPlayer, which a PlayerView hosts. For
 * each new id the screen asks the view model for the favorite state and records a view. It then
 * reads favorites back as a map, so the heart icon follows the model. The player is released when
 * the id changes or the screen leaves composition.
 */
package com.brabemex.myapplication.ui.screens

import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.brabemex.myapplication.data.remote.RetrofitClient
import com.brabemex.myapplication.ui.theme.Dimens
import com.brabemex.myapplication.viewmodel.HomeViewModel
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder

@Composable
fun VideoPlayerScreen(videoId: String, title: String, description: String, vm: HomeViewModel = viewModel(), onFullscreen: (String) -> Unit) {
    // Keyed on videoId, so the URL is rebuilt only when the id changes; trimming the base's
    // trailing slash keeps a base ending in "/" from producing two slashes before "api".
    val videoUrl = remember(videoId) {
        "${RetrofitClient.baseUrlForHelpers().trimEnd('/')}/api/video_get.php?id=$videoId"
    }

    val favMap by vm.favorites.collectAsState()
    // A missing key and an explicit false both count as not favorite.
    val isFav = favMap[videoId] == true
    
    // Runs once per videoId rather than on every recomposition, and restarts when the id changes.
    LaunchedEffect(videoId) {
        vm.fetchFavorite(videoId)
        // Track that the user viewed this video
        vm.recordView(videoId)
    }

    // Media source via OkHttp
    val mediaSourceFactory = remember {
        // Remembered without a key, so this one factory, and the client from RetrofitClient,
        // serves every player built for later ids.
        val dsFactory = OkHttpDataSource.Factory(RetrofitClient.okHttpClient())
        DefaultMediaSourceFactory(dsFactory)
    }
    val context = LocalContext.current

    // ExoPlayer Configuration
    val player = remember(videoId) {
        // Each videoId gets a fresh player; prepare starts loading at once and playWhenReady makes
        // playback begin as soon as enough is buffered.
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
            .apply {
                setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)))
                prepare()
                playWhenReady = true
            }
    }

    // Liberar recursos al salir
    DisposableEffect(videoId) {
        // This lambda captured the player of its own composition, so when videoId changes the old
        // player is released while the new one from the remember above takes over.
        onDispose {
            player.release()
        }
    }

    // Altura fija (16:9).
    val screenW = LocalConfiguration.current.screenWidthDp
    // A screen 360 dp wide gives 360 × 9 / 16 = 202.5 dp of player height.
    val playerHeight: Dp = (screenW * 9f / 16f).dp

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.screenPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Render de ExoPlayer
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    this.player = player
                    // Muestra los controles por defecto
                    useController = true
                    // opcional: evita que se apague la pantalla mientras se reproduce
                    keepScreenOn = true
                }
            },
            // A new videoId builds a new player; the view that factory made once is pointed at it.
            update = { it.player = player },
            modifier = Modifier
                .fillMaxWidth()
                .height(playerHeight)
        )
        // The title takes the remaining width through its weight, pushing both buttons to the end
        // of the row.
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (title.isBlank()) "Reproducci\u00f3n" else title,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // The wanted state is the inverse of isFav at click time; the icon only changes once
            // the favorites map updates. A toast appears only on failure, with a fixed message
            // when none is given.
            IconButton(onClick = {
                val want = !isFav
                vm.toggleFavorite(videoId, want) { ok, msg ->
                    if (!ok) Toast.makeText(context, msg ?: "No se pudo actualizar favorito", Toast.LENGTH_SHORT).show()
                }
            }) {
                Icon(
                    imageVector = if (isFav) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder, 
                    contentDescription = null, 
                    tint = if (isFav) MaterialTheme.colorScheme.primary else LocalContentColor.current
                )
            }
            // Only the id is handed out; the caller decides how fullscreen is shown.
            IconButton(onClick = { onFullscreen(videoId) }) { Text("Pantalla completa") }
        }

        // A blank description is left out entirely rather than shown as an empty line.
        if (description.isNotBlank()) {
            Text(description, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        }

        Spacer(Modifier.height(8.dp))
    }
}
