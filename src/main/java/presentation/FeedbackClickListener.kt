package presentation

import android.view.View
import com.ixravel.feedback.FeedbackActivity

/** The feedback screen's buttons. Case 0: back closes the screen; case 1: send hands the form to the presenter. */
class FeedbackClickListener(private val activity: FeedbackActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (case == 0) return activity.finish()
        val form = activity.binding
        activity.feedbackPresenter.sendFeedback(form.fullName.text.toString(), form.username.text.toString(),
            form.phoneNumber.text.toString(), form.comment.text.toString(), activity.tempImageFile)
    }
}
