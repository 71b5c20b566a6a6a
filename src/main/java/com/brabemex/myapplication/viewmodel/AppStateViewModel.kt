/*
 * Holds Compose-observable video id lists: favorites toggled on or off, and a newest-first watch
 * history capped at ten.
 */
package com.brabemex.myapplication.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel

class AppStateViewModel : ViewModel() {
    val favorites = mutableStateListOf<String>()
    val history = mutableStateListOf<String>()

    fun toggleFavorite(videoId: String) {
        if (favorites.contains(videoId)) {
            favorites.remove(videoId)
        } else {
            favorites.add(videoId)
        }
    }

    fun registerWatch(videoId: String) {
        // Removing first moves a rewatched id to the front instead of duplicating it.
        history.remove(videoId)
        history.add(0, videoId)

        // Keep only the 10 most recent entries
        if (history.size > 10) {
            history.removeAt(history.lastIndex)
        }
    }
}
