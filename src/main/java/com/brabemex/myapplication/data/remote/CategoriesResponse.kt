/*
 * Carries a success flag, a category list that defaults to empty, and optional error text.
 */
package com.brabemex.myapplication.data.remote

data class CategoriesResponse(
    val ok: Boolean,
    val categories: List<CategoryDto> = emptyList(),
    val error: String? = null
)
