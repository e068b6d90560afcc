/*
 * Keeps strings in one private SharedPreferences file. get is an alias of getString, and a missing
 * key gives null.
 */
package storage

import android.content.Context

/** Small values the screens keep between runs. */
object PreferenceStore {
    private fun preferences(context: Context) = context.getSharedPreferences("app_values", Context.MODE_PRIVATE)

    @JvmStatic fun getString(context: Context, key: String): String? = preferences(context).getString(key, null)

    @JvmStatic fun get(context: Context, key: String): String? = getString(context, key)

    @JvmStatic fun putString(context: Context, key: String, value: String) {
        // apply updates memory at once and writes to disk in the background.
        preferences(context).edit().putString(key, value).apply()
    }
}
