package presentation

import android.view.KeyEvent
import android.widget.TextView
import com.ixravel.feedback.FeedbackActivity

/** The comment keyboard's action sends the feedback, as the send button does. */
class FeedbackEditorActionListener(private val activity: FeedbackActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        FeedbackClickListener(activity, 1).onClick(v)
        return true
    }
}
