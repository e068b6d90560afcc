package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixravel.base.BaseActivity

/** The app's screens: once the view exists they set up their views, texts and fonts. */
abstract class BaseFragment : Fragment() {

    open fun setupViews() {}
    open fun setupTranslations() {}
    open fun setupFonts() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupTranslations()
        setupFonts()
    }

    /** Refreshes what the screen shows from the session. */
    open fun update() {}

    fun dismissDialogs() {
        (activity as? BaseActivity)?.dismissDialogs()
    }
}
