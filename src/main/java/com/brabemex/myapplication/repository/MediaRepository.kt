package com.brabemex.myapplication.repository

import com.brabemex.myapplication.data.remote.RetrofitClient

/* =======================================================================
 * Builders de URL a partir de IDs
 *   base:  http://.../admin_V2/api/  --> se normaliza a .../admin_V2
 * ======================================================================= */
private fun apiRoot(): String {
    var base = RetrofitClient.baseUrlForHelpers().trimEnd(*charArrayOf())
    // si termina en /api, se quita y queda solo "...admin_V2"
    base = base.replace(Regex("/api/?$"), "")
    // colapsa dobles admin_V2/admin_V2 -> admin_V2
    base = base.replace(Regex("(/admin_V2)+/?$"), "/admin_V2")
    return base.trimEnd(*charArrayOf())
}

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
        relative.startsWith("/admin_V2/", ignoreCase = true) -> root + relative.removePrefix("/admin_V2")
        relative.startsWith("/api/", ignoreCase = true)      -> root + relative
        relative.startsWith("/")                             -> root + relative   // /uploads/... → root + /uploads/...
        else                                                 -> "$root/$relative" // uploads/...  → root + /uploads/...
    }
}
