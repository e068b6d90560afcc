package texts

import android.widget.TextView
import com.google.android.material.button.MaterialButton
import core.CustomerSession

/** Puts the translation of a key, or the given default, on a view. */
object TextTranslator {
    fun setText(key: String, default: String, view: TextView) {
        view.text = CustomerSession.getInstance().getTranslation(key, default)
    }

    @JvmStatic fun setTranslatedText(key: String, default: String, view: TextView) = setText(key, default, view)

    fun setButtonText(key: String, default: String, button: MaterialButton) = setText(key, default, button)
}
