/*
 * Generic reply: an ok flag plus optional message and error text, each defaulting to null.
 */
package com.brabemex.myapplication.data.remote

data class SimpleResponse(
    val ok: Boolean,
    val message: String? = null,
    val error: String? = null
)
