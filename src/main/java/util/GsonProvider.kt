package util

import com.google.gson.Gson

/** The app's JSON reader and writer. */
object GsonProvider {
    private val gson = Gson()

    @JvmStatic fun getGson(): Gson = gson
}
