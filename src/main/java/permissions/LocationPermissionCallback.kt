package permissions

import androidx.activity.result.ActivityResultCallback
import com.ixravel.order.views.OrderTypeFragment

/** The location permission's answer (case 21): granted starts the location; refused keeps the fallback position. */
class LocationPermissionCallback(private val fragment: OrderTypeFragment, private val case: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        if (granted) fragment.initializeLocation() else fragment.orderPresenter.loadStores()
    }
}
