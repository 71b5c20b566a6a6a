/*
 * Holds one video's title, duration in seconds, optional URLs and category id.
 */
package com.brabemex.myapplication.data.model

data class Video(
    val id: String,
    val title: String,
    val durationSec: Int,
    val thumbnailUrl: String?,
    val streamUrl: String?,
    val categoryId: String
)
