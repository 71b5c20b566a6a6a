/*
 * Ok flag, a MediaDto list and optional error text; constructor defaults are an empty list and
 * null.
 */
package com.brabemex.myapplication.data.remote

data class VideosResponse(
    val ok: Boolean,
    val videos: List<MediaDto> = emptyList(),
    val error: String? = null
)
