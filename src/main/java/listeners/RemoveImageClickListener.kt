package listeners

import android.view.View
import com.ixravel.feedback.FeedbackActivity

/** Case 12: the feedback screen's delete button drops the picked picture and shows the empty box again. */
class RemoveImageClickListener(private val activity: FeedbackActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.tempImageFile?.delete()
        activity.tempImageFile = null
        activity.binding.image.setImageDrawable(null)
        activity.binding.imgContainer.visibility = View.GONE
        activity.binding.imageEmptyContainer.visibility = View.VISIBLE
    }
}
