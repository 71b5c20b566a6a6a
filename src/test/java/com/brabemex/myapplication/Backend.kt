/*
 * Test helpers around one shared fake server. startApp scripts the replies, prepares the session
 * and launches the activity, and the typing, tapping and waiting extensions drive the Compose
 * tree. Backend starts the server and sets the api.base system property on first use, which
 * happens in startApp before any activity launches.
 */
package com.brabemex.myapplication

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brabemex.myapplication.data.local.SessionManager
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The tests' fake backend: one MockWebServer for the whole run (RetrofitClient is built once),
 * answering each path under /admin_V2/ with the reply a test sets, and keeping what was sent.
 */
object Backend {
    /**
     * Filled on the server's thread and read by the tests, hence a thread-safe list; the map below
     * is volatile for the same reason.
     */
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    @Volatile private var replies: Map<String, Pair<Int, String>> = emptyMap()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                val (code, body) = replies[request.requestUrl!!.encodedPath.removePrefix("/admin_V2/")] ?: (404 to "{}")
                return MockResponse().setResponseCode(code).setBody(body)
            }
        }
        start()
    }

    init {
        System.setProperty("api.base", server.url("/admin_V2/").toString())
    }

    /** Replaces the replies (path to status and body) and forgets earlier requests. */
    fun reply(vararg paths: Pair<String, Pair<Int, String>>) {
        replies = paths.toMap()
        requests.clear()
    }

    /**
     * Matches by prefix on the full path, including any query. Because reply clears the list, only
     * requests made after the last reply call are returned.
     */
    fun sent(path: String): List<RecordedRequest> = requests.filter { it.path!!.removePrefix("/admin_V2/").startsWith(path) }
}

fun ok(body: String) = 200 to body

/** Stores the token (or none), then starts the app the way the launcher does. */
fun startApp(token: String?, vararg paths: Pair<String, Pair<Int, String>>): ActivityScenario<MainActivity> {
    Backend.reply(*paths)
    val session = SessionManager.getInstance(ApplicationProvider.getApplicationContext())
    // Blocks until the session is written, so the splash screen finds it on launch.
    runBlocking { if (token == null) session.clear() else session.saveToken(token) }
    return ActivityScenario.launch(MainActivity::class.java)
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/**
 * Reads a copy of the buffer, so a later call can read the same body again.
 */
fun RecordedRequest.text(): String = body.clone().readUtf8()

/**
 * Replaces the field's whole content rather than appending to it.
 */
fun ComposeTestRule.type(label: String, text: String) = onNodeWithText(label).performTextReplacement(text)

fun ComposeTestRule.tap(text: String) = onNode(hasText(text) and hasClickAction()).performClick()

val categories = "api/categories.php" to ok("""{"ok":true,"categories":[{"id":"1","name":"Cardio"},{"id":"2","name":"Fuerza"}]}""")
