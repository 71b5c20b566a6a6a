/*
 * Names a media item by id together with the action to apply to it.
 */
package com.brabemex.myapplication.data.remote

data class FavoriteToggleRequest(
    val media_id: String,
    val action: String
)
