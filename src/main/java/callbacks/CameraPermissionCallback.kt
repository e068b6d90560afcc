package callbacks

import androidx.activity.result.ActivityResultCallback
import com.ixravel.feedback.FeedbackActivity

/** Case 13: the feedback screen's camera permission answer; the picker opens either way (without the camera it still lists the photos). */
class CameraPermissionCallback(private val activity: FeedbackActivity, private val case: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) = activity.launchImagePicker()
}
