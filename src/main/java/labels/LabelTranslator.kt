package labels

import android.widget.TextView
import core.CustomerSession

/** Puts the translation of a key on a label. */
object LabelTranslator {
    /** The translation of [key], or [fallback] when there is none. */
    @JvmStatic fun setText(key: String, fallback: String, view: TextView) {
        view.text = CustomerSession.getInstance().getTranslation(key, fallback)
    }

    /** The translation of [key]; the label keeps its text when there is none. */
    @JvmStatic fun setTranslation(key: String, view: TextView) {
        setText(key, view.text.toString(), view)
    }

    // The same under the names the order screens use.
    @JvmStatic fun translate(key: String, fallback: String, view: TextView) = setText(key, fallback, view)
    @JvmStatic fun translateText(key: String, fallback: String, view: TextView) = setText(key, fallback, view)
    @JvmStatic fun translateButton(key: String, fallback: String, view: TextView) = setText(key, fallback, view)
    @JvmStatic fun translateView(key: String, view: TextView) = setTranslation(key, view)
    @JvmStatic fun translateInto(key: String, view: TextView) = setTranslation(key, view)
    /** The translation of [key], or [fallback]; [call] names the call for a report of a missing value. */
    @JvmStatic fun getTranslation(key: String, fallback: String, call: String): String =
        CustomerSession.getInstance().getTranslation(key, fallback)
    // The same under the names the feedback screen calls.
    @JvmStatic fun translateLabel(key: String, view: TextView) = setTranslation(key, view)
    // The same under the names the sign-in screen calls.
    @JvmStatic fun applyText(key: String, view: TextView) = setTranslation(key, view)
    @JvmStatic fun applyText(key: String, fallback: String, view: TextView) = setText(key, fallback, view)
    @JvmStatic fun applyButtonText(key: String, fallback: String, view: TextView) = setText(key, fallback, view)
}
