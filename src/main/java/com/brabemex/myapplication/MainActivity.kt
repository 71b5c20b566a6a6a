/*
 * Starting activity: it initializes the shared network client with the application context, not
 * the activity, and only then sets the Compose content.
 */
package com.brabemex.myapplication

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.brabemex.myapplication.data.remote.RetrofitClient

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every API call goes through the client built here.
        RetrofitClient.init(applicationContext)
        setContent { RutinPlusApp() }
    }
}
