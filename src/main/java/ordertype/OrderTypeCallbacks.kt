package ordertype

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.navigation.NavArgs
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.ixravel.base.BaseActivity
import com.ixravel.order.views.OrderTypeFragment
import com.ixravel.solosdk.api.models.objects.Address
import com.ixravel.solosdk.api.models.objects.Store
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import core.CustomerSession

/** The order-type screen's arguments: the branch of the checkout that opened it, and whether one did. */
class OrderTypeFragmentArgs(val branchId: String, val checkout: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OrderTypeFragmentArgs(bundle.getString("branchId") ?: "", bundle.getBoolean("checkout"))
    }
}

/** Case 0: the location button centres on the customer. Case 1: the add button adds an address. */
class LocationAndAddClickListener(private val fragment: OrderTypeFragment, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) = if (case == 0) fragment.initializeLocation() else AddressDialogs.add(fragment)
}

/**
 * Case 0: a tap on the delivery header changes the order's address, or reloads the addresses while there is
 * none. Case 1: "no thanks" to curbside hides the suggestion.
 */
class DeliveryAndCancelClickListener(private val fragment: OrderTypeFragment, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (case == 0) {
            val address = CustomerSession.getInstance().orderAddress
            return if (address != null) AddressDialogs.edit(fragment, address) else fragment.loadFirstAddressesPage()
        }
        fragment.binding.nonCurbsideLayout.visibility = View.VISIBLE
        fragment.binding.curbsideContainer.visibility = View.GONE
    }
}

/** Case 0: the empty address list adds an address. Case 1: "yes" to curbside opens the car choice. */
class EmptyAddressesAndProceedClickListener(private val fragment: OrderTypeFragment, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) = if (case == 0) AddressDialogs.add(fragment) else fragment.openCurbsideSelection()
}

/** Case 0: the empty state's add button adds an address. Case 1: removes the customer's car. */
class AddAndRemoveClickListener(private val fragment: OrderTypeFragment, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) = if (case == 0) AddressDialogs.add(fragment) else fragment.orderPresenter.removeCar()
}

/** "Yes" to delivering to an address of another branch. */
class DeliverySwitchListener(private val fragment: OrderTypeFragment, private val address: Address) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = fragment.orderPresenter.selectDeliveryAddress(address)
}

/** The car chosen on the curbside screen shows on return. */
class CurbsideResultCallback(private val fragment: OrderTypeFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) fragment.refreshOnUiThread()
    }
}

/** Location turned on through the system's prompt. */
class LocationResolutionCallback(private val fragment: OrderTypeFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) fragment.initializeLocation()
    }
}

/** Location settings that are met, or turned on from the settings screen, start the location. */
class LocationSettingsCallback(private val fragment: OrderTypeFragment) :
    ActivityResultCallback<ActivityResult>, OnCompleteListener<LocationSettingsResponse> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) fragment.initializeLocation()
    }

    override fun onComplete(task: Task<LocationSettingsResponse>) {
        if (task.isSuccessful) fragment.initializeLocation() else fragment.showWarning(task.exception?.message)
    }
}

/** The map is ready: keep it, take the customer's position, and mark the stores. */
class MapReadyHandler(private val fragment: OrderTypeFragment) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        fragment.map = map
        fragment.initializeLocation()
        fragment.orderPresenter.loadStores()
    }
}

/** Hides the progress; case 0 shows a message, case 1 a warning when there is one. */
class MessageTask(private val fragment: OrderTypeFragment, private val message: String?, private val case: Int) : Runnable {
    override fun run() {
        (fragment.activity as? BaseActivity)?.hideProgressDialog()
        val context = fragment.context ?: return
        if (!message.isNullOrEmpty()) Toast.makeText(context, message, if (case == 0) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }
}

/** A store that refused the choice: hides the progress and names the store. */
class StoreErrorTask(private val fragment: OrderTypeFragment, private val store: Store, private val error: String) : Runnable {
    override fun run() = MessageTask(fragment, store.getAttributes().getName() + ": " + error, 1).run()
}

/** Case 0: the dine-in panel leaves the map half shown. Case 1: the location's refresh, put off while a choice is being sent. */
class OrderTypeDelayedTask(private val fragment: OrderTypeFragment, private val case: Int) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        if (case == 0) {
            fragment.binding.slidingPanel.panelState = PanelState.ANCHORED
        } else if ((fragment.orderPresenter as? presenter.OrderPresenter)?.isRequestInProgress == true) {
            fragment.isLocationRequestPending = true
        } else {
            fragment.refreshOnUiThread()
        }
    }
}

/**
 * Case 0: the pickup panel leaves the map half shown. Case 1: shows the current panel again. Case 2: the
 * delivery panel opens fully. Case 3: the choice is saved: back to the checkout that asked, else back.
 */
class OrderTypeUiTask(private val fragment: OrderTypeFragment, private val case: Int) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        when (case) {
            0 -> fragment.binding.slidingPanel.panelState = PanelState.ANCHORED
            1 -> fragment.selectOrderType(fragment.selectedOrderType ?: CustomerSession.getInstance().orderType)
            2 -> fragment.binding.slidingPanel.panelState = PanelState.EXPANDED
            else -> {
                (fragment.activity as? BaseActivity)?.hideProgressDialog()
                if (fragment.arguments != null && fragment.args.checkout) return OrderTypeFragment.returnToCheckout(fragment)
                if (!NavHostFragment.findNavController(fragment).popBackStack()) fragment.activity?.finish()
            }
        }
    }
}

/** The delivery panel's work on the host: the progress ends. */
class DeliveryActivityAction {
    fun invoke(activity: BaseActivity) = activity.hideProgressDialog()
}

/** The dine-in panel's work on the host: the progress ends. */
class DineInActivityAction {
    fun invoke(activity: BaseActivity) = activity.hideProgressDialog()
}

/** The dine-in panel shows the map behind its header, as pickup does. */
class DineInBackgroundAction(private val fragment: OrderTypeFragment) {
    fun invoke(activity: BaseActivity) =
        fragment.binding.orderTypeContainer.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
}
