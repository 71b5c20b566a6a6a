/*
 * Holds a success flag with a list of media items that defaults to empty.
 */
package com.brabemex.myapplication.data.remote

data class HistoryListResponse(
    val ok: Boolean,
    val videos: List<MediaDto> = emptyList()
)
