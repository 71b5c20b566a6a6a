/*
 * Builds absolute media URLs from RetrofitClient's helper base URL and wraps the backend calls for
 * history, categories, videos, favorites and password reset. The URL helpers reduce the base to a
 * root ending in /admin_V2 and append fixed script paths. getVideos uses them to make each
 * thumbnail absolute. Most calls return a Result, mapping ok=false to a failure with the server
 * error or a Spanish fallback. checkFavorite instead yields false on any error, and the reset
 * calls let exceptions reach the caller.
 */
package com.brabemex.myapplication.repository

import com.brabemex.myapplication.data.remote.CategoryDto
import com.brabemex.myapplication.data.remote.ForgotPasswordResponse
import com.brabemex.myapplication.data.remote.MediaDto
import com.brabemex.myapplication.data.remote.RetrofitClient
import com.brabemex.myapplication.data.remote.SimpleResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/* =======================================================================
 * Builders de URL a partir de IDs
 *   base:  http://.../admin_V2/api/  --> se normaliza a .../admin_V2
 * ======================================================================= */
private fun apiRoot(): String {
    var base = RetrofitClient.baseUrlForHelpers()
    // si termina en /api, se quita y queda solo "...admin_V2"
    base = base.replace(Regex("/api/?$"), "")
    // colapsa dobles admin_V2/admin_V2 -> admin_V2
    base = base.replace(Regex("(/admin_V2)+/?$"), "/admin_V2")
    return base
}

/**
 * Fallback thumbnail address built from the video id alone.
 */
private fun buildThumbUrl(id: String) = "${apiRoot()}/api/thumb_get.php?id=$id"

fun buildStreamUrl(id: String): String = "${apiRoot()}/api/video_get.php?id=$id"
// La base recibida se ignora; siempre se usa la de RetrofitClient
fun buildStreamUrl(base: String, id: String): String = buildStreamUrl(id)

/* =======================================================================
 * Utilidades de URL
 * ======================================================================= */
private fun isAbsolute(url: String) = url.startsWith("http://", true) || url.startsWith("https://", true)

/** Convierte rutas relativas a absolutas bajo .../admin_V2 */
private fun absolutizeThumb(relative: String): String {
    val root = apiRoot() // .../admin_V2
    return when {
        // The /admin_V2/ case must come before the generic "/" case, or the segment would appear
        // twice. For example, "/admin_V2/uploads/a.jpg" and "uploads/a.jpg" both become root +
        // "/uploads/a.jpg".
        relative.startsWith("/admin_V2/", ignoreCase = true) -> root + relative.removePrefix("/admin_V2")
        relative.startsWith("/api/", ignoreCase = true)      -> root + relative
        relative.startsWith("/")                             -> root + relative   // /uploads/... → root + /uploads/...
        else                                                 -> "$root/$relative" // uploads/...  → root + /uploads/...
    }
}

class MediaRepository {

    suspend fun recordView(videoId: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val r = RetrofitClient.getApi().historyAdd(mediaId = videoId)
            if (r.ok) Result.success(Unit)
            else Result.failure(Exception(r.error ?: "Error al registrar vista"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun fetchHistory(): Result<List<MediaDto>> = withContext(Dispatchers.IO) {
        try {
            val r = RetrofitClient.getApi().historyList()
            // History videos are returned as received, without the thumbnail rewriting that
            // getVideos applies.
            if (r.ok) Result.success(r.videos)
            else Result.failure(Exception("Error al cargar historial"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun fetchCategories(): Result<List<CategoryDto>> = runCatching {
        val resp = RetrofitClient.getApi().getCategories()
        if (resp.ok) resp.categories else throw IllegalStateException(resp.error ?: "No se pudo obtener categorías")
    }

    suspend fun getVideos(
        categoryId: String,
        query: String,
        token: String
    ): Result<List<MediaDto>> = runCatching {
        val resp = RetrofitClient.getApi().getVideos(categoryId, query)
        if (!resp.ok) throw IllegalStateException(resp.error ?: "No se pudo obtener videos")

        resp.videos.map { dto ->
            val fullThumb = when {
                dto.thumb.isBlank() -> buildThumbUrl(dto.id)
                isAbsolute(dto.thumb) -> dto.thumb
                else -> absolutizeThumb(dto.thumb)
            }
            dto.copy(thumb = fullThumb)
        }
    }

    suspend fun toggleFavorite(mediaId: String, add: Boolean): Result<SimpleResponse> {
        return try {
            val action = if (add) "add" else "remove"
            // Success only means the call completed. The caller still has to read the
            // SimpleResponse's own status.
            Result.success(RetrofitClient.getApi().toggleFavorite(mediaId = mediaId, action = action))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun isFavorite(mediaId: String): Result<Boolean> {
        return try {
            val res = RetrofitClient.getApi().isFavorite(mediaId, "check")
            if (!res.ok) throw IllegalStateException(res.error ?: "No se pudo consultar favorito")
            // The server may answer with several textual forms of a boolean
            val v = res.is_favorite?.trim()?.lowercase()
            // Examples: " YES " gives true, "01" parses to 1 and gives true, "2" gives false, and
            // a missing field gives false.
            val flag = when (v) {
                "1", "y", "yes", "true" -> true
                "", "0", "n", "no", "false", null -> false
                else -> v?.toIntOrNull() == 1
            }
            Result.success(flag)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Parses the raw body by hand, so a network, HTTP or JSON error yields false rather than a
     * failure.
     */
    suspend fun checkFavorite(mediaId: String): Boolean {
        return try {
            val body = RetrofitClient.getApi().favoriteCheckGet(mediaId = mediaId, action = "check")
            val txt = body.string()
            val json = JSONObject(txt)

            when {
                json.has("is_favorite") -> {
                    val v = json.get("is_favorite")
                    // Accepts a JSON boolean, a number equal to 1, or the text "1" or "true" in
                    // any case.
                    when (v) {
                        is Boolean -> v
                        is Number -> v.toInt() == 1
                        else -> v.toString().trim().equals("1", true) ||
                                v.toString().trim().equals("true", true)
                    }
                }
                else -> {
                    // Without an is_favorite field, the message field is read the same way.
                    val msg = json.optString("message", "")
                    msg.equals("1", true) || msg.equals("true", true)
                }
            }
        } catch (_: Exception) {
            false
        }
    }

    suspend fun getFavorites(): Result<List<MediaDto>> = runCatching {
        val res = RetrofitClient.getApi().getFavorites("list")
        // Favorites are returned with their thumbnails unchanged.
        if (res.ok) res.videos else throw IllegalStateException(res.error ?: "Error al cargar favoritos")
    }

    /**
     * Not wrapped in Result, so network and HTTP exceptions propagate to the caller.
     */
    suspend fun requestReset(email: String): ForgotPasswordResponse = withContext(Dispatchers.IO) {
        RetrofitClient.getApi().forgotRequest(email = email)
    }

    suspend fun verifyReset(token: String): ForgotPasswordResponse = withContext(Dispatchers.IO) {
        RetrofitClient.getApi().forgotVerify(token = token)
    }

    suspend fun resetPassword(token: String, newPassword: String): ForgotPasswordResponse = withContext(Dispatchers.IO) {
        RetrofitClient.getApi().forgotReset(token = token, password = newPassword)
    }
}
