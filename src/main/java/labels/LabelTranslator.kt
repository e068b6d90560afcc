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

    // The same under the names the sign-in screen calls.
    @JvmStatic fun applyText(key: String, view: TextView) = setTranslation(key, view)
    @JvmStatic fun applyText(key: String, fallback: String, view: TextView) = setText(key, fallback, view)
    @JvmStatic fun applyButtonText(key: String, fallback: String, view: TextView) = setText(key, fallback, view)
}
