/*
 * Status result with an optional message or error, returned by the history add calls.
 */
package com.brabemex.myapplication.data.remote

data class ApiSimpleResponse(
    val ok: Boolean,
    val message: String? = null,
    val error: String? = null
)
