/*
 * Plays one video full-screen in an ExoPlayer embedded through AndroidView. The player fetches the
 * stream URL built from the id through the app's shared OkHttp client and starts as soon as it is
 * prepared. Its lifetime is tied to the video id.
 */
package com.brabemex.myapplication.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.brabemex.myapplication.data.remote.RetrofitClient
import com.brabemex.myapplication.repository.buildStreamUrl

/** El mismo video del reproductor, ocupando toda la pantalla. */
@Composable
fun FullScreenPlayerScreen(videoId: String) {
    val context = LocalContext.current
    // Keyed on videoId, so a new id builds a new player; the effect below uses the same key and
    // releases the old one.
    val player = remember(videoId) {
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(OkHttpDataSource.Factory(RetrofitClient.okHttpClient())))
            .build()
            .apply {
                setMediaItem(MediaItem.fromUri(buildStreamUrl(videoId)))
                prepare()
                playWhenReady = true
            }
    }
    DisposableEffect(videoId) { onDispose { player.release() } }

    // factory runs once per view, and update re-attaches the player after a new one is built.
    AndroidView(
        factory = { ctx ->
            PlayerView(ctx).apply {
                this.player = player
                useController = true
                keepScreenOn = true
            }
        },
        update = { it.player = player },
        modifier = Modifier.fillMaxSize().background(Color.Black)
    )
}
