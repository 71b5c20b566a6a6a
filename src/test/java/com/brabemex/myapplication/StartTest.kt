package com.brabemex.myapplication

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun withoutTokenShowsLogin() {
        startApp(null)
        compose.waitForText("Iniciar sesión")
    }
}
