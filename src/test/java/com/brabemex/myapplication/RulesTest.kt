/*
 * Checks view-model field rules and repository response mapping without the UI, still under
 * Robolectric so RetrofitClient can be initialised with the application. setUp calls
 * Backend.reply() with no routes before init, so each test starts with no scripted answers and an
 * empty request log. View-model tests end by asserting that log is still empty, proving invalid
 * input never reaches the network. Repository tests script one endpoint, run the suspend call with
 * runBlocking and compare the mapped value or the failure message in the Result.
 */
package com.brabemex.myapplication

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.brabemex.myapplication.data.remote.RetrofitClient
import com.brabemex.myapplication.repository.AuthRepository
import com.brabemex.myapplication.repository.MediaRepository
import com.brabemex.myapplication.viewmodel.AuthViewModel
import com.brabemex.myapplication.viewmodel.ProfileViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        Backend.reply()
        RetrofitClient.init(app)
    }

    @Test fun authViewModelChecksFieldsBeforeSubmit() {
        val vm = AuthViewModel(app)
        // Digits are dropped as the name is typed: "J0sé" is stored as "Jsé" and accepted, while
        // the single letter "J" is rejected.
        vm.onNameChange("J0sé")
        assertEquals("Jsé", vm.register.value.name)
        assertNull(vm.register.value.nameError)
        vm.onNameChange("J")
        assertEquals("Ingresa un nombre válido", vm.register.value.nameError)
        vm.onNameChange("Ana")
        vm.onRegisterEmailChange("ana@")
        assertEquals("Correo electrónico inválido", vm.register.value.emailError)
        vm.onRegisterEmailChange("ana@example.com")
        // "Abcdef1_" has upper, lower and digit yet fails, so the underscore does not count as the
        // required symbol, while "!" below does.
        vm.onRegisterPassChange("Abcdef1_")
        assertEquals("Mín. 8, con mayúscula, minúscula, número y símbolo", vm.register.value.passError)
        vm.onRegisterPassChange("Abcdef1!")
        // Every other field is valid here, so the empty confirmation alone keeps canSubmit false.
        assertFalse("confirmation still empty", vm.register.value.canSubmit)
        vm.onConfirmChange("Abcdef1?")
        assertEquals("Las contraseñas no coinciden", vm.register.value.confirmError)
        vm.onConfirmChange("Abcdef1!")
        assertTrue(vm.register.value.canSubmit)
        // Changing the password after confirming re-checks the old confirmation, so a match is
        // lost without touching the confirm field.
        vm.onRegisterPassChange("Abcdef2!")
        assertEquals("Las contraseñas no coinciden", vm.register.value.confirmError)
        assertFalse(vm.register.value.canSubmit)

        vm.onLoginEmailChange("ana@example.com")
        vm.onLoginPassChange("12345")
        assertEquals("Mínimo 6 caracteres", vm.login.value.passError)
        // With a five-character password the submit must send nothing; the empty request log below
        // proves it.
        vm.submitLogin()
        assertTrue(Backend.requests.isEmpty())
        vm.onLoginPassChange("123456")
        assertTrue(vm.login.value.canSubmit)
    }

    @Test fun profileViewModelChecksNameEmailAndStrongPassword() {
        val vm = ProfileViewModel()
        // The same digit stripping applies to profile names: "a1b" becomes "ab", and two letters
        // are accepted.
        vm.onNameChange("a1b")
        assertEquals("ab", vm.profile.value.name)
        assertNull(vm.profile.value.nameError)
        vm.onEmailChange("ana@")
        assertEquals("Email inválido", vm.profile.value.emailError)
        // Saving with an invalid email and changing the password without the current one must both
        // stop before any request, which the final empty-log check covers.
        vm.saveProfile()
        vm.onNewPassChange("Abcdef1_")
        assertEquals("Mín. 8 con mayús, minús, número y símbolo", vm.password.value.newError)
        vm.onNewPassChange("Abcdef1!")
        assertNull(vm.password.value.newError)
        vm.onConfirmPassChange("Abcdef1?")
        assertEquals("No coincide", vm.password.value.confirmError)
        vm.onConfirmPassChange("Abcdef1!")
        vm.changePassword()
        assertEquals("Requerida", vm.password.value.currentError)
        assertTrue(Backend.requests.isEmpty())
    }

    @Test fun authRepositoryMapsLoginRefusals() {
        val repo = AuthRepository(app)
        // Replaces the login answer with the given status and body and returns only the failure
        // message, or null if login succeeded.
        fun failure(code: Int, body: String = "{}"): String? {
            Backend.reply("api/login.php" to (code to body))
            return runBlocking { repo.login("ana@example.com", "secreto1") }.exceptionOrNull()?.message
        }
        // 401 and 403 share one message and other statuses embed their code; a 200 with ok true
        // but no further data still fails, and ok false passes the server's error text through.
        assertEquals("Correo o contraseña incorrectos", failure(401))
        assertEquals("Correo o contraseña incorrectos", failure(403))
        assertEquals("Error (500). Intenta nuevamente", failure(500))
        assertEquals("Credenciales inválidas", failure(200, """{"ok":true}"""))
        assertEquals("Cuenta bloqueada", failure(200, """{"ok":false,"error":"Cuenta bloqueada"}"""))
    }

    @Test fun mediaRepositoryBuildsThumbnailUrls() {
        // The expected URLs are built on the helper base without its trailing slash.
        val root = RetrofitClient.baseUrlForHelpers().removeSuffix("/")
        val thumbs = listOf("", "https://cdn.example/a.jpg", "/admin_V2/uploads/b.jpg", "/api/thumb_get.php?id=3", "uploads/c.jpg")
        val videos = thumbs.mapIndexed { i, t -> """{"id":"$i","title":"t","description":"d","type":"video","thumb":"$t"}""" }
        Backend.reply("api/videos.php" to ok("""{"ok":true,"videos":[${videos.joinToString(",")}]}"""))
        val got = runBlocking { MediaRepository().getVideos("1", "", "") }.getOrThrow().map { it.thumb }
        // Traced per input: an empty thumb becomes thumb_get.php with the video's own id 0, an
        // absolute URL is kept, "/admin_V2/uploads/b.jpg" becomes root plus /uploads/b.jpg,
        // "/api/..." is joined to root as is, and a bare relative path gets a slash.
        assertEquals(listOf("$root/api/thumb_get.php?id=0", "https://cdn.example/a.jpg", "$root/uploads/b.jpg",
            "$root/api/thumb_get.php?id=3", "$root/uploads/c.jpg"), got)
    }

    @Test fun mediaRepositoryReadsIsFavoriteInItsForms() {
        val repo = MediaRepository()
        fun status(value: String): Boolean {
            Backend.reply("api/favorites.php" to ok("""{"ok":true,"is_favorite":$value}"""))
            return runBlocking { repo.isFavorite("7") }.getOrThrow()
        }
        // isFavorite takes trimmed, case-insensitive text: " YES " and "01" count as true, "2" and
        // JSON null as false.
        assertTrue(status("\" YES \""))
        assertTrue(status("\"01\""))
        assertFalse(status("\"2\""))
        assertFalse(status("null"))
        Backend.reply("api/favorites.php" to ok("""{"ok":false,"error":"No existe"}"""))
        assertEquals("No existe", runBlocking { repo.isFavorite("7") }.exceptionOrNull()?.message)

        // checkFavorite returns a plain Boolean: true, 1 and " TRUE " count, "0" does not, a
        // "message" of "1" is also read, and an unparsable body gives false instead of an error.
        fun check(body: String): Boolean {
            Backend.reply("api/favorites.php" to ok(body))
            return runBlocking { repo.checkFavorite("7") }
        }
        assertTrue(check("""{"is_favorite":true}"""))
        assertTrue(check("""{"is_favorite":1}"""))
        assertTrue(check("""{"is_favorite":" TRUE "}"""))
        assertFalse(check("""{"is_favorite":"0"}"""))
        assertTrue(check("""{"message":"1"}"""))
        assertFalse(check("not json"))
    }
}
