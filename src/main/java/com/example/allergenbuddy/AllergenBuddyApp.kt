/*
 * Application subclass whose onCreate only defers to the superclass, adding no startup work.
 */
package com.example.allergenbuddy

import android.app.Application

    /**
     * Main application class
     */
    class AllergenBuddyApp : Application() {
        override fun onCreate() {
            super.onCreate()
        }
    }
