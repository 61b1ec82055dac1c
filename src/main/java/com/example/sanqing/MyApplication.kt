/*
 * Keeps a static reference to the single Application object, set in onCreate, next to a
 * process-wide foreground flag.
 */
package com.example.sanqing

import android.app.Application

/** The app's process-wide object: other parts reach the application context and the foreground state here. */
class MyApplication : Application() {
    /** Whether one of the app's screens is resumed. */
    var foreground = false

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: MyApplication

        /**
         * Because instance is lateinit, a call made before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        fun getInstance(): MyApplication = instance
    }
}
