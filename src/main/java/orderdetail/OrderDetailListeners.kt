package orderdetail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import androidx.navigation.NavArgs
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixravel.base.BaseActivity
import com.ixravel.history.views.CancelOrderDialog
import com.ixravel.history.views.OrderFragment
import com.ixravel.history.views.OrderSupportMapFragment
import com.ixravel.main.MainActivity
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.Store
import java.util.Locale

/** The order detail's taps: 0 calls the branch, 1 asks to cancel the order. */
class OrderDetailClickListener(private val fragment: OrderFragment, private val n: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (n == 0) fragment.dialPhoneNumber(fragment.binding.txtBranchNumberValue.text.toString())
        else fragment.optionsDialog = CancelOrderDialog().also { it.show(fragment.childFragmentManager, "cancel_order") }
    }
}

/** Opens the order's branch in the maps app. */
class OpenInMapsClickListener(private val store: Store?, private val order: OrderDetails, private val fragment: OrderFragment, n: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val branch = store?.attributes ?: return
        val point = "${branch.latitude},${branch.longitude}"
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$point?q=$point(${Uri.encode(branch.name)})")))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}

/** The overdue chronometer shows in red. */
class ChronometerTickListener(private val fragment: OrderFragment) : Chronometer.OnChronometerTickListener {
    override fun onChronometerTick(chronometer: Chronometer) = chronometer.setTextColor(Color.RED)
}

/** Counts down to the promised time as "mm:ss"; then the overdue chronometer takes over. */
class OrderCountdownTimer(millis: Long, private val fragment: OrderFragment) : CountDownTimer(millis, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000
        fragment.binding.promisedTime.text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun onFinish() {
        if (fragment.view == null) return
        (fragment.activity as? BaseActivity)?.let { PromisedTimeEndAction(fragment).invoke(it) }
        fragment.binding.timerChrono.base = SystemClock.elapsedRealtime()
        fragment.binding.timerChrono.start()
    }
}

/** The screen's title: the order's number. */
class OrderTitleAction(private val displayId: String?) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) { activity.title = "#$displayId" }
}

/** The promised time is ahead: the countdown shows. */
class PromisedTimeStartAction(private val fragment: OrderFragment) : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) {
        fragment.binding.promisedTime.visibility = View.VISIBLE
        fragment.binding.timerChrono.visibility = View.GONE
    }
}

/** The promised time has passed: the overdue chronometer shows. */
class PromisedTimeEndAction(private val fragment: OrderFragment) : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) {
        fragment.binding.promisedTime.visibility = View.GONE
        fragment.binding.timerChrono.visibility = View.VISIBLE
    }
}

/** Hands the ready tracking map to the screen. */
class TrackMapReadyCallback(private val fragment: OrderFragment, mapFragment: OrderSupportMapFragment) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) { fragment.mapOverlay = map }
}

/** The order detail's argument: the id of the order to show. */
class OrderFragmentArgs(val orderId: String) : NavArgs {
    companion object {
        @JvmStatic fun fromBundle(bundle: Bundle) = OrderFragmentArgs(bundle.getString("orderId") ?: "")
    }
}
