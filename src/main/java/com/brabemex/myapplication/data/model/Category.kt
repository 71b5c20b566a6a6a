/*
 * Holds a category id, its name and an optional banner URL.
 */
package com.brabemex.myapplication.data.model

data class Category(
    val id: String,
    val name: String,
    val bannerUrl: String? = null
)
