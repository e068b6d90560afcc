package permissions

import androidx.activity.result.ActivityResultCallback
import com.ixravel.history.views.OrderFragment

/** The phone permission's answer (case 11): once granted, the branch is called. */
class CallPermissionCallback(private val fragment: OrderFragment, n: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        if (granted) fragment.dialPhoneNumber(fragment.binding.txtBranchNumberValue.text.toString())
    }
}
