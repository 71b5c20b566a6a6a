/*
 * HomeViewModel holds home-screen state in private MutableStateFlows, exposes them as read-only
 * StateFlows, and fills them from MediaRepository calls launched in viewModelScope. Category and
 * media loads each use their own loading flag to block overlapping requests. Both clear the shared
 * error flow before starting, and history failures write to that same flow. Favorites live in
 * memory as a map from media id to boolean, merged one entry at a time.
 */
package com.brabemex.myapplication.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabemex.myapplication.data.remote.CategoryDto
import com.brabemex.myapplication.data.remote.MediaDto
import com.brabemex.myapplication.data.remote.RetrofitClient
import com.brabemex.myapplication.repository.MediaRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    private val repo = MediaRepository()
    private val baseUrl by lazy { RetrofitClient.baseUrlForHelpers() }

    private val _categories = MutableStateFlow<List<CategoryDto>>(emptyList())
    val categories: StateFlow<List<CategoryDto>> = _categories.asStateFlow()

    private val _media = MutableStateFlow<List<MediaDto>>(emptyList())
    val media: StateFlow<List<MediaDto>> = _media.asStateFlow()

    private val _loadingCats = MutableStateFlow(false)
    val loadingCats: StateFlow<Boolean> = _loadingCats.asStateFlow()

    private val _loadingMedia = MutableStateFlow(false)
    val loadingMedia: StateFlow<Boolean> = _loadingMedia.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _favoriteIds = MutableStateFlow<Set<String>>(emptySet())
    val favoriteIds: StateFlow<Set<String>> = _favoriteIds.asStateFlow()

    fun loadCategories() {
        // The check and set run before launch, on the caller's thread, so a second call while a
        // load is pending returns without a request; the flag resets only after the result is
        // handled.
        if (_loadingCats.value) return
        _loadingCats.value = true
        // Clearing here stops an older message, possibly from the media or history load, from
        // outliving a new attempt.
        _error.value = null
        viewModelScope.launch {
            repo.fetchCategories()
                .onSuccess { _categories.value = it }
                .onFailure { _error.value = it.message ?: "Error al cargar categorías" }
            _loadingCats.value = false
        }
    }

    fun loadMedia(categoryId: String, q: String?, token: String?) {
        if (_loadingMedia.value) return
        _loadingMedia.value = true
        _error.value = null
        viewModelScope.launch {
            // Null query and token are sent as empty strings.
            repo.getVideos(categoryId, q.orEmpty(), token.orEmpty())
                .onSuccess { _media.value = it }
                .onFailure { _error.value = it.message ?: "Error al cargar medios" }
            _loadingMedia.value = false
        }
    }

    // Historial de vistas
    private val _history = MutableStateFlow<List<MediaDto>>(emptyList())
    val history: StateFlow<List<MediaDto>> = _history.asStateFlow()

    // Favoritos en memoria por id de video
    private val _favorites = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    val favorites: StateFlow<Map<String, Boolean>> = _favorites.asStateFlow()

    fun fetchFavorite(mediaId: String) {
        viewModelScope.launch {
            val fav = repo.checkFavorite(mediaId)
            // update makes the read-modify-write atomic, so fetches for different ids cannot drop
            // each other's entries; `+` replaces an existing value for the same id.
            _favorites.update { it + (mediaId to fav) }
        }
    }

    /**
     * onResult receives (true, null) on success, otherwise false with the failure message, which
     * may be null. On success the map stores the requested add value.
     */
    fun toggleFavorite(mediaId: String, add: Boolean, onResult: (Boolean, String?) -> Unit) {
        viewModelScope.launch {
            try {
                val res = repo.toggleFavorite(mediaId, add)
                if (res.isSuccess) {
                    _favorites.update { it + (mediaId to add) }
                    onResult(true, null)
                } else onResult(false, res.exceptionOrNull()?.message)
            } catch (e: Exception) {
                onResult(false, e.message)
            }
        }
    }

    /**
     * With no loading flag, overlapping calls each write history, and the last to finish wins.
     */
    fun loadHistory() {
        viewModelScope.launch {
            repo.fetchHistory()
                .onSuccess { _history.value = it }
                .onFailure { _error.value = it.message ?: "Error al cargar vistos" }
        }
    }

    fun recordView(videoId: String) {
        viewModelScope.launch {
            // The returned value is not read.
            repo.recordView(videoId)
        }
    }
}
