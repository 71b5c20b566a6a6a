/*
 * Holds a success flag plus a favorite status kept as nullable text, not a boolean.
 */
package com.brabemex.myapplication.data.remote

data class FavoriteStatusResponse(
    val ok: Boolean,
    val is_favorite: String? = null,
    val error: String? = null
)
