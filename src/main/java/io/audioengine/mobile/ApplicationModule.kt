/*
 * Supplies the Application, which also serves as the Context, and the default SharedPreferences
 * built from an Application.
 */
package io.audioengine.mobile

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

class ApplicationModule(private val application: Application) {

    fun providesApplication(): Application {
        return application
    }

    fun provideContext(): Context {
        return application
    }

    /**
     * Uses the Application passed in, not the constructor's, so the preferences come from
     * whichever instance the caller supplies.
     */
    fun providesSharedPreferences(application: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application)
    }
}
