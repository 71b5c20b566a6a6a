/*
 * Robolectric end-to-end tests of the account flows. Each test stores or clears a session token,
 * scripts the fake backend's replies, launches MainActivity and drives the screens by visible
 * text. The assertions check both what the UI shows and what the app sent: request bodies, headers
 * and the saved token.
 */
package com.brabemex.myapplication

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.brabemex.myapplication.data.local.SessionManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * An empty rule, because startApp launches the activity itself through ActivityScenario; the
     * rule is used only to find nodes and wait.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Reply for the current-user request, reused by the profile tests so the profile screen has a
     * name and email to show.
     */
    private val me = "api/me.php" to ok("""{"ok":true,"user":{"id":1,"name":"Ana Pérez","email":"ana@example.com"}}""")

    @Test fun withoutTokenShowsLogin() {
        startApp(null)
        compose.waitForText("Iniciar sesión")
    }

    @Test fun storedTokenStartsAtHome() {
        startApp("tok-1", categories)
        compose.waitForText("Sesión iniciada automáticamente")
        compose.waitForText("Cardio")
        // Shows that the stored token, with no fresh login, is sent as a Bearer header on the
        // first content request.
        assertEquals("Bearer tok-1", Backend.sent("api/categories.php").first().getHeader("Authorization"))
    }

    @Test fun logInShowsRefusalThenSavesTokenAndGoesHome() {
        startApp(null, "api/login.php" to (401 to """{"ok":false}"""), categories)
        compose.waitForText("Iniciar sesión")
        compose.type("Correo Electrónico", "ana@example.com")
        compose.type("Contraseña", "secreto1")
        compose.tap("Entrar")
        // The first reply is a 401 whose body has no message, so this text must come from the
        // app's own handling of the refusal.
        compose.waitForText("Correo o contraseña incorrectos")

        // reply replaces the whole map, so categories must be given again for Home. It also clears
        // earlier requests, so single() below sees only the second login.
        Backend.reply("api/login.php" to ok("""{"ok":true,"token":"tok-2"}"""), categories)
        compose.tap("Entrar")
        compose.waitForText("Cardio")
        val sent = JSONObject(Backend.sent("api/login.php").single().text())
        assertEquals("ana@example.com", sent.getString("email"))
        assertEquals("secreto1", sent.getString("password"))
        val session = SessionManager.getInstance(ApplicationProvider.getApplicationContext())
        // The token from the successful reply must be persisted in the session store.
        assertEquals("tok-2", runBlocking { session.getToken() })
    }

    @Test fun registerShowsServerErrorThenReturnsToLogin() {
        startApp(null, "api/register.php" to ok("""{"ok":false,"error":"El correo ya está registrado"}"""))
        compose.waitForText("Crear cuenta")
        compose.tap("Crear cuenta")
        compose.type("Nombre", "Ana Pérez")
        compose.type("Correo Electrónico", "ana@example.com")
        compose.type("Contraseña", "Secreta1!")
        compose.type("Confirmar contraseña", "Secreta1!")
        compose.tap("Registrar")
        // The server answers 200 with ok false, and its error text must reach the screen.
        compose.waitForText("El correo ya está registrado")

        Backend.reply("api/register.php" to ok("""{"ok":true,"message":"Registro exitoso"}"""))
        compose.tap("Registrar")
        // A successful registration returns to the login screen.
        compose.waitForText("Iniciar sesión")
        val sent = JSONObject(Backend.sent("api/register.php").single().text())
        assertEquals("Ana Pérez", sent.getString("name"))
        assertEquals("ana@example.com", sent.getString("email"))
        assertEquals("Secreta1!", sent.getString("password"))
    }

    @Test fun forgotPasswordRequestsTokenThenResets() {
        // One reply serves both the request action and the reset action, since the fake backend
        // keys on the path only.
        startApp(null, "forgot_password.php" to ok("""{"ok":true,"debug_token":"abc123"}"""))
        compose.waitForText("¿Olvidaste tu contraseña?")
        compose.tap("¿Olvidaste tu contraseña?")
        compose.type("Correo registrado", "ana@example.com")
        compose.tap("Enviar token")
        compose.waitForText("abc123")
        compose.type("Nueva contraseña", "Nueva123!")
        compose.type("Repite contraseña", "Otra123!")
        compose.tap("Cambiar contraseña")
        compose.waitForText("Las contraseñas no coinciden")
        // The mismatched passwords are caught on the device, so only the first request has been
        // sent.
        assertEquals(1, Backend.sent("forgot_password.php").size)

        compose.type("Repite contraseña", "Nueva123!")
        compose.tap("Cambiar contraseña")
        compose.waitForText("Contraseña actualizada. Ya puedes iniciar sesión.")
        val forms = Backend.sent("forgot_password.php").map { it.text() }
        // Both actions are sent as URL-encoded forms, so @ and ! arrive as %40 and %21, and the
        // reset carries the token taken from debug_token.
        assertEquals(listOf("action=request&email=ana%40example.com", "action=reset&token=abc123&password=Nueva123%21"), forms)
    }

    @Test fun profileLoadsAndSavesEditedName() {
        startApp("tok", categories, me, "api/profile_update.php" to ok("""{"ok":true,"message":"Perfil actualizado"}"""))
        compose.waitForText("Cardio")
        compose.tap("Perfil")
        compose.waitForText("ana@example.com")
        // The name field is found by its loaded value, because onNodeWithText also matches
        // editable text.
        compose.type("Ana Pérez", "Ana María")
        compose.tap("Guardar cambios")
        compose.waitForText("Perfil actualizado")
        val sent = JSONObject(Backend.sent("api/profile_update.php").single().text())
        assertEquals("Ana María", sent.getString("name"))
        assertEquals("ana@example.com", sent.getString("email"))
    }

    @Test fun changePasswordRefusesWeakOrMismatchedThenSends() {
        startApp("tok", categories, me, "api/change_password.php" to ok("""{"ok":true,"message":"Contraseña cambiada"}"""))
        compose.waitForText("Cardio")
        compose.tap("Perfil")
        compose.waitForText("ana@example.com")
        fun set(current: String, new: String, confirm: String) {
            compose.type("Contraseña actual", current)
            compose.type("Nueva contraseña", new)
            compose.type("Confirmar contraseña", confirm)
            // Scrolls first because the button can sit below the visible area; requiring a click
            // action skips other nodes with the same text.
            compose.onNode(hasText("Cambiar contraseña") and hasClickAction()).performScrollTo().performClick()
        }
        set("Vieja123!", "debil", "debil")
        compose.waitForText("Mín. 8 con mayús, minús, número y símbolo")
        set("Vieja123!", "Nueva123!", "Nueva124!")
        compose.waitForText("No coincide")
        // Weak and mismatched passwords are both rejected before any request is made.
        assertTrue(Backend.sent("api/change_password.php").isEmpty())

        set("Vieja123!", "Nueva123!", "Nueva123!")
        compose.waitForText("Contraseña cambiada")
        val sent = JSONObject(Backend.sent("api/change_password.php").single().text())
        assertEquals("Vieja123!", sent.getString("old_password"))
        assertEquals("Nueva123!", sent.getString("new_password"))
    }
}
