/*
 * Describes one media item, with every field non-null text, including type and thumb.
 */
package com.brabemex.myapplication.data.remote

data class MediaDto(
    val id: String,
    val title: String,
    val description: String,
    val type: String,
    val thumb: String
)
