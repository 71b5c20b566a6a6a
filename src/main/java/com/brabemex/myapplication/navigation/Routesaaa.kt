/*
 * Holds navigation route patterns as constants, plus build functions for the routes that carry an
 * argument. Each pattern names its arguments as {name} placeholders, and the matching build
 * function returns the same path with the values filled in, so a pattern and its builder must be
 * changed together.
 */
package com.brabemex.myapplication.navigation

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object Routesaaa {
    object Splash    { const val route = "splash" }
    object Login     { const val route = "login" }
    object Register  { const val route = "register" }
    object Forgot    { const val route = "forgot" }

    object Home      { const val route = "home" }
    object Category  {                                                  // vista por categoría
        const val route = "category/{categoryId}"
        fun build(categoryId: String) = "category/$categoryId"
    }

    object Profile   { const val route = "profile" }
    object Favorites { const val route = "favorites" }
    object History   { const val route = "history" }

    // Player clásico
    object Player {
        /**
         * videoId is a required path segment, while title and desc are optional query parameters.
         */
        const val route = "player/{videoId}?title={title}&desc={desc}"
        /**
         * The charset name "UTF-8" is one every Java runtime must support, so the declared
         * exception is not expected in practice.
         */
        @Throws(UnsupportedEncodingException::class)
        fun build(videoId: String, title: String = "", desc: String = ""): String {
            // URLEncoder uses form encoding, so "Mi video & más" becomes "Mi+video+%26+m%C3%A1s"
            // and an '&' or '=' in the title cannot split the query string.
            val t = URLEncoder.encode(title, "UTF-8")
            val d = URLEncoder.encode(desc,  "UTF-8")
            return "player/$videoId?title=$t&desc=$d"
        }
    }

    // Player en pantalla completa
    object PlayerFull {
        const val route = "player_full/{videoId}"
        /**
         * videoId is inserted as given, with no encoding.
         */
        fun build(videoId: String) = "player_full/$videoId"
    }

    // Admin
    object AdminMenu   { const val route = "admin/menu" }
    object AdminVideos { const val route = "admin/videos" }
    object AdminCreate { const val route = "admin/videos/create" }
    object AdminEdit   {
        const val route = "admin/videos/edit/{videoId}"
        fun build(videoId: String) = "admin/videos/edit/$videoId"
    }
}
