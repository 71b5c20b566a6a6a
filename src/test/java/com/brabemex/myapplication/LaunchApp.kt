/*
 * A single launch() runs everything in order: start the activity, settle, log in when an email
 * property is set, settle again, print the unmerged semantics tree depth first, then draw the
 * Compose root view into a bitmap and save it. It asserts nothing, so it passes whenever the
 * screen can be read and drawn.
 */
package com.brabemex.myapplication

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app here (not a test of the suite): MainActivity under Robolectric, talking to the
 * backend named by -Dapi.base, lets it settle, prints the texts on screen and writes a PNG of it
 * (-Dshot, target/screen.png by default). With -Demail and -Dpassword it logs in first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Thirty rounds of 100 ms on the Compose clock plus 100 ms of real sleep leave about three
     * seconds for animations and for network answers arriving on other threads.
     */
    private fun settle() = repeat(30) {
        compose.mainClock.advanceTimeBy(100)
        Thread.sleep(100)
        compose.waitForIdle()
    }

    @Test fun launch() {
        ActivityScenario.launch(MainActivity::class.java)
        settle()
        val email = System.getProperty("email")
        if (email != null) {
            compose.onNodeWithText("Correo Electrónico").performTextInput(email)
            // A missing password becomes an empty string, so only the email property decides
            // whether login is tried.
            compose.onNodeWithText("Contraseña").performTextInput(System.getProperty("password").orEmpty())
            compose.onNodeWithText("Entrar").performClick()
            settle()
        }
        // The unmerged tree is used so that texts inside merged parents such as buttons are still
        // printed one by one.
        val root = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()
        println("---- screen ----")
        fun show(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
            // Field contents are shown in brackets and descriptions in parentheses, so they can be
            // told from plain text; empty fields are skipped.
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.isNotEmpty()) println("[${it.text}]") }
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("($it)") }
            n.children.forEach(::show)
        }
        show(root)
        val view = (root.root as ViewRootForTest).view
        // The bitmap matches the root view's size, so the PNG holds the whole screen.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("shot") ?: "target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- ${file.absolutePath} ----")
    }
}
