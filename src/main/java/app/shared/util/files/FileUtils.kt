/*
 * Gives other code a single call for the app's default SharedPreferences, the store the tests
 * write the share quality into.
 */
package app.shared.util.files

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object FileUtils {
    /** The app's default preferences, where "image_quality" sets the shared JPEG's quality. */
    fun getPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
}
