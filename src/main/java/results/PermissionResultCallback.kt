package results

import android.Manifest
import androidx.activity.result.ActivityResultCallback
import com.ixravel.feedback.FeedbackActivity

/** Case 10: the feedback screen's photo permission; once granted it asks for the camera, which the picker offers. */
class PermissionResultCallback(private val activity: FeedbackActivity, private val case: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        if (granted) activity.cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }
}
