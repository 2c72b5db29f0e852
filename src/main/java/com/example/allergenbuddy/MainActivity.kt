/*
 * Single activity hosting the Compose UI: on creation it sets its content to AppNavigation wrapped
 * in the default MaterialTheme.
 */
package com.example.allergenbuddy

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.example.allergenbuddy.ui.AppNavigation

/**
 * Main activity of the application
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate must run first so the activity is initialized before Compose content
        // attaches.
        setContent {
            MaterialTheme {
                AppNavigation()
            }
        }
    }
}
