package com.brabemex.myapplication.data.remote

/**
 * One entry of CategoriesResponse; the id is sent back as category_id when listing videos.
 */
data class CategoryDto(
    val id: String,
    val name: String
)
