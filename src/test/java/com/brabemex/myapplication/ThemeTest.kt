/*
 * Checks that the profile screen's dark-theme switch repaints the app, by drawing the Compose root
 * into a bitmap and sampling one pixel as the background before and after the toggle. NATIVE
 * graphics mode makes view.draw produce real pixels.
 */
package com.brabemex.myapplication

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThemeTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** The colour drawn at the left edge of the screen's middle: the screen's background. */
    private fun background(): Int {
        val view = (compose.onRoot().fetchSemanticsNode().root as ViewRootForTest).view
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(4, view.height / 2)
    }

    @Test fun profileSwitchTurnsTheAppDark() {
        // The profile screen loads the user from me.php, so that answer is scripted at start.
        startApp("tok", categories, "api/me.php" to ok("""{"ok":true,"user":{"id":1,"name":"Ana","email":"ana@example.com"}}"""))
        compose.waitForText("Cardio")
        compose.tap("Perfil")
        compose.waitForText("Tema oscuro")
        // Matched by being toggleable with the Switch role; onNode fails if more than one node
        // matches.
        val switch = compose.onNode(isToggleable() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch))
        switch.assertIsOff()
        // getPixel returns packed ARGB, and colour literals with a full alpha byte exceed Int
        // range, hence toInt().
        assertEquals(0xFFD2F0E6.toInt(), background())

        switch.performClick()
        switch.assertIsOn()
        assertEquals(0xFF0F1418.toInt(), background())
    }
}
