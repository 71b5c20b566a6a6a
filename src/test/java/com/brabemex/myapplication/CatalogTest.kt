/*
 * Drives the whole app under Robolectric through its Compose screens against a scripted backend,
 * checking both what is shown and which requests the app sends. Each test starts the app with a
 * token, the categories reply and per-endpoint replies, waits for text, taps, then reads
 * Backend.sent for the exact path, method or form body of each call. Backend.reply can swap
 * answers mid-test, so later steps see an empty list or an HTTP 500. The player test also polls
 * the OkHttp dispatcher and walks the Android view tree, because neither network threads nor the
 * full-screen PlayerView are visible to Compose.
 */
package com.brabemex.myapplication

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onSiblings
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import com.brabemex.myapplication.data.local.SessionManager
import com.brabemex.myapplication.data.remote.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Video 7 is the one the player test opens, so its id reappears as media_id=7 and id=7 in the
     * request assertions below.
     */
    private val videos = """{"ok":true,"videos":[
        {"id":"7","title":"Cardio rápido en casa","description":"Sin equipo, 20 minutos","type":"video","thumb":""},
        {"id":"8","title":"Sentadillas","description":"Piernas","type":"video","thumb":""}]}"""

    /**
     * Every caller begins on a loaded home screen, because this blocks until the "Cardio" category
     * is shown.
     */
    private fun openHome(vararg paths: Pair<String, Pair<Int, String>>) {
        startApp("tok", categories, *paths)
        compose.waitForText("Cardio")
    }

    /** Waits for the player, then checks that title and description show as they were written. */
    private fun assertPlayerShows(title: String, description: String) {
        // The full-screen button appears only on the player, so waiting for its text marks the
        // player as open.
        compose.waitForText("Pantalla completa")
        compose.onNodeWithText(title).assertExists()
        compose.onNodeWithText(description).assertExists()
    }

    @Test fun homeListsCategoriesAndCategoryListsAndSearchesVideos() {
        openHome("api/videos.php" to ok(videos))
        compose.waitForText("Fuerza")
        compose.onNodeWithText("Cardio").performClick()
        compose.waitForText("Sentadillas")
        // single() also fails if opening the category sent the videos request more than once; the
        // search term is sent as an empty q.
        assertEquals("/admin_V2/api/videos.php?category_id=1&q=", Backend.sent("api/videos.php").single().path)

        // The later single() holds only the search request, so swapping the reply also clears what
        // was recorded; the empty list shows as "No hay videos".
        Backend.reply("api/videos.php" to ok("""{"ok":true,"videos":[]}"""))
        compose.type("Buscar videos", "yoga")
        compose.onNodeWithContentDescription("Buscar").performClick()
        compose.waitForText("No hay videos")
        assertEquals("/admin_V2/api/videos.php?category_id=1&q=yoga", Backend.sent("api/videos.php").single().path)
    }

    @Test fun playerRecordsViewTogglesFavouriteAndOpensFullScreen() {
        val scenario = startApp("tok", categories, "api/videos.php" to ok(videos),
            "api/history.php" to ok("""{"ok":true}"""), "api/favorites.php" to ok("""{"ok":true,"is_favorite":"0"}"""))
        compose.waitForText("Cardio")
        compose.onNodeWithText("Cardio").performClick()
        compose.tap("Cardio rápido en casa")
        assertPlayerShows("Cardio rápido en casa", "Sin equipo, 20 minutos")
        // Waits until the app has handled every answer about favourites.
        fun settle() {
            compose.waitUntil(10_000) {
                RetrofitClient.okHttpClient().dispatcher.runningCalls().none { it.request().url.encodedPath.endsWith("favorites.php") }
            }
            compose.waitForIdle()
        }
        // Opening the player sends two calls: a history POST whose form body adds media 7, and a
        // GET that checks the favourite state.
        compose.waitUntil(10_000) { Backend.sent("api/history.php").isNotEmpty() && Backend.sent("api/favorites.php").isNotEmpty() }
        assertEquals("action=add&media_id=7", Backend.sent("api/history.php").single().text())
        assertEquals("/admin_V2/api/favorites.php?media_id=7&action=check", Backend.sent("api/favorites.php").single().path)

        // The favourite button is located as the only clickable sibling of the full-screen button,
        // not by a label.
        val favourite = compose.onNodeWithText("Pantalla completa").onSiblings().filterToOne(hasClickAction())
        // posts is the running total of favourite POSTs expected, not the count for this tap;
        // settling first makes the tap act on the state set by the last answer.
        fun toggle(posts: Int) {
            settle()
            favourite.performClick()
            compose.waitUntil(10_000) { Backend.sent("api/favorites.php").count { it.method == "POST" } == posts }
            settle()
        }
        toggle(1)
        toggle(2)
        // The second tap removes, so the first one was shown as a favourite.
        assertEquals(listOf("media_id=7&action=add", "media_id=7&action=remove"),
            Backend.sent("api/favorites.php").filter { it.method == "POST" }.map { it.text() })

        // Swapping in a 500 reply clears the record, so the POST count restarts at one and the
        // failure surfaces as a toast carrying the HTTP status line.
        Backend.reply("api/favorites.php" to (500 to "{}"))
        toggle(1)
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast())

        compose.tap("Pantalla completa")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Pantalla completa").fetchSemanticsNodes().isEmpty() }
        // Once the button is gone, players() gathers every PlayerView under the window depth
        // first; single() demands exactly one, which must stream video_get.php for id 7 and span
        // the window's width.
        scenario.onActivity { activity ->
            val root = activity.window.decorView as ViewGroup
            fun players(v: View): List<PlayerView> =
                if (v is PlayerView) listOf(v) else (v as? ViewGroup)?.children?.flatMap(::players)?.toList().orEmpty()
            val player = players(root).single()
            assertTrue(player.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/admin_V2/api/video_get.php?id=7"))
            assertEquals(root.width, player.width)
        }
    }

    @Test fun favouritesTabListsAndOpensOne() {
        openHome("api/favorites.php" to ok(videos), "api/history.php" to ok("""{"ok":true}"""))
        compose.tap("Favoritos")
        compose.waitForText("Sentadillas")
        assertEquals("/admin_V2/api/favorites.php?action=list", Backend.sent("api/favorites.php").first().path)
        compose.tap("Sentadillas")
        assertPlayerShows("Sentadillas", "Piernas")
    }

    @Test fun historyTabListsAndOpensOne() {
        openHome("api/history.php" to ok(videos), "api/favorites.php" to ok("""{"ok":true}"""))
        compose.tap("Historial")
        compose.waitForText("Cardio rápido en casa")
        assertEquals("/admin_V2/api/history.php?action=list", Backend.sent("api/history.php").first().path)
        compose.tap("Cardio rápido en casa")
        assertPlayerShows("Cardio rápido en casa", "Sin equipo, 20 minutos")
    }

    @Test fun logOutClearsTokenAndLeavesOnlyLogin() {
        val scenario = startApp("tok", categories)
        compose.waitForText("Cardio")
        compose.onNodeWithContentDescription("Cerrar sesión").performClick()
        compose.waitForText("Iniciar sesión")
        // Reading the token straight from SessionManager shows logout cleared storage, not only
        // the screen.
        val session = SessionManager.getInstance(ApplicationProvider.getApplicationContext())
        assertNull(runBlocking { session.getToken() })
        // Back from login leaves the app: no signed-in screen is left under it.
        scenario.onActivity {
            it.onBackPressedDispatcher.onBackPressed()
            assertTrue(it.isFinishing)
        }
    }
}
