/*
 * Holds the app's language code in one shared instance; setLanguage also copies it into
 * ApiClient.language, and every direction or language check reads the stored code.
 */
package vm

import com.ixravel.solosdk.api.ApiClient

/** The app's language ("en", "fr" or "ar") and its text direction. */
class AppConfig private constructor() {
    private var language = "en"

    fun getLanguage(): String = language
    fun setLanguage(language: String) {
        this.language = language
        ApiClient.language = language
    }

    /**
     * A prefix test, so "ar-sa" is right-to-left too, while isArabic needs exactly "ar".
     */
    fun isRtl(): Boolean = language.startsWith("ar")
    fun isLeftToRight(): Boolean = !isRtl()
    fun isArabic(): Boolean = language == "ar"
    fun isEnglish(): Boolean = language == "en"
    fun isFrench(): Boolean = language == "fr"

    companion object {
        private val instance = AppConfig()
        @JvmStatic fun getInstance(): AppConfig = instance
    }
}
