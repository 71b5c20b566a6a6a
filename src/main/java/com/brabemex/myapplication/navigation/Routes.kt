package com.brabemex.myapplication.navigation

/**
 * Rutas centralizadas (sin serialización).
 * IMPORTANTE: define el “contrato” de las URL y los argumentos.
 */
sealed class Routes(val route: String) {
    object Splash   { const val route = "splash" }
    object Login    { const val route = "login" }
    object Register { const val route = "register" }
    object Forgot   { const val route = "forgot" }
    object Home     { const val route = "home" }
    object Profile  { const val route = "profile" }

    /** Usuario: carga el catálogo por categoría */
    object Category {
        const val route = "category/{categoryId}"
        fun build(categoryId: String) = "category/$categoryId"
    }

    /**
     * Reproductor.
     * Título y descripción van codificados como parámetros de consulta.
     */
    object Player {
        const val route = "player/{videoId}?title={title}&desc={desc}"
        fun build(videoId: String, title: String = "", desc: String = ""): String {
            // Navigation decodes arguments with Uri.decode, which keeps '+', so spaces go as %20.
            val t = java.net.URLEncoder.encode(title, "UTF-8").replace("+", "%20")
            val d = java.net.URLEncoder.encode(desc, "UTF-8").replace("+", "%20")
            return "player/$videoId?title=$t&desc=$d"
        }
    }

    /** Reproductor a pantalla completa, solo con {videoId} */
    object PlayerFull {
        const val route = "player_full/{videoId}"
        fun build(videoId: String) = "player_full/$videoId"
    }

    // ---------- Secciones Admin ----------
    object AdminMenu     { const val route = "admin/menu" }
    object AdminVideos   { const val route = "admin/videos" }
    object AdminCreate   { const val route = "admin/videos/create" }
    object AdminEdit     {
        const val route = "admin/videos/edit/{videoId}"
        fun build(videoId: String) = "admin/videos/edit/$videoId"
    }

    /** Favoritos e Historial */
    object Favorites { const val route = "favorites" }
    object History   { const val route = "history" }
}
