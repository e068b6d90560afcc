/*
 * Shows a full-screen dialog that cannot be cancelled, where the user picks an order type from the
 * current store's order type menus. onCreateView inflates the layout and checks every expected
 * child view in a fixed order. It builds the binding from those views and throws if any is
 * missing. onViewCreated then reads the store from the session, reveals and fills the first card
 * for pickup and the second for deliver, and attaches a click listener to each. onStart sizes and
 * styles the window once the dialog exists, while getIconRes and getLabel map a type string to its
 * icon and upper-cased label.
 */
package app.menu

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible

import binding.OrderTypeDialogBinding

import com.google.android.material.card.MaterialCardView
import com.krispykreme.android.R
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.OrderTypeMenus

import base.BaseDialogFragment
import clicks.DeliveryClickListener
import androidx.viewbinding.ViewBindings
import listeners.OrderTypeClickListener
import core.CustomerSession as AppSession
import androidx.core.content.ContextCompat

internal class OrderTypeDialogFragment(val onTypeSelected: (OrderType) -> Unit) : BaseDialogFragment() {
    /**
     * Assigned in onCreateView and read in onViewCreated; because it is lateinit, any read before
     * onCreateView succeeds throws.
     */
    lateinit var binding: OrderTypeDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the inflated tree is returned unattached and the fragment
        // attaches it itself.
        val view = inflater.inflate(R.layout.fragment_dialog_select_order_type, container, false)
        // Every view of the layout must be present; the first missing one is reported by its resource name
        var missingId = R.id.card
        // The do/while(false) runs once and only serves as a block that break@lookup can leave.
        // Each lookup sets missingId first, so a null result exits with missingId naming the
        // absent view; for example, a missing title leaves missingId equal to
        // com.checkout.R.id.title.
        lookup@ do {
            ViewBindings.findChildViewById<View>(view, missingId) as MaterialCardView? ?: break@lookup
            missingId = R.id.constraintLayout2
            ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: break@lookup
            missingId = R.id.constraintLayout3
            ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: break@lookup
            missingId = R.id.constraintLayout4
            ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: break@lookup
            missingId = R.id.constraintLayout5
            ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: break@lookup
            // The root is cast without a null check, and the safe-typed casts still throw on a
            // wrong view type. So a layout whose root is not a ConstraintLayout, or a view of
            // another class, ends in ClassCastException instead of the missing-view message.
            val root = view as ConstraintLayout
            missingId = com.checkout.R.id.content
            ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: break@lookup
            missingId = R.id.first_order_type_container
            val firstOrderTypeContainer = ViewBindings.findChildViewById<View>(view, missingId) as CardView? ?: break@lookup
            missingId = R.id.first_type_label
            val firstTypeLabel = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: break@lookup
            missingId = R.id.fourth_order_type_container
            ViewBindings.findChildViewById<View>(view, missingId) as CardView? ?: break@lookup
            missingId = R.id.fourth_type_label
            ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: break@lookup
            missingId = R.id.guidelineHorizontal
            ViewBindings.findChildViewById<View>(view, missingId) as Guideline? ?: break@lookup
            missingId = R.id.iv_first_order_type
            val firstIcon = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: break@lookup
            missingId = R.id.iv_fourth_order_type
            ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: break@lookup
            missingId = R.id.iv_second_order_type
            val secondIcon = ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: break@lookup
            missingId = R.id.iv_third_order_type
            ViewBindings.findChildViewById<View>(view, missingId) as ImageView? ?: break@lookup
            missingId = R.id.second_order_type_container
            val secondOrderTypeContainer = ViewBindings.findChildViewById<View>(view, missingId) as CardView? ?: break@lookup
            missingId = R.id.second_type_label
            val secondTypeLabel = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: break@lookup
            missingId = R.id.third_order_type_container
            ViewBindings.findChildViewById<View>(view, missingId) as CardView? ?: break@lookup
            missingId = R.id.third_type_label
            ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: break@lookup
            missingId = com.checkout.R.id.title
            val title = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: break@lookup
            binding = OrderTypeDialogBinding(
                root, firstOrderTypeContainer, firstTypeLabel, firstIcon,
                secondIcon, secondOrderTypeContainer, secondTypeLabel, title
            )
            // Set before the view is returned, so back presses and outside touches do not dismiss
            // the dialog.
            this.isCancelable = false
            return binding.root
        } while (false)
        // Reached only after a lookup broke out; getResourceName turns the last id tried into its
        // full resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The translation is lower-cased and then only its first character is upper-cased, so
        // SELECT ORDER TYPE becomes Select order type.
        binding.title.text = AppSession.getInstance().getTranslation("select_order_type", "Select Order Type").lowercase().replaceFirstChar { it.uppercase() }
        // The session must hold a store by the time the view is created; a null store throws
        // NullPointerException through the !! operator.
        val orderTypes: List<OrderTypeMenus> = AppSession.getInstance().getStore()!!.attributes.orderTypeMenus
        // Only entries exactly equal to pickup or deliver change the views, and other types such
        // as dinein are skipped. If a type appears twice, the later entry's label, icon and
        // listener replace the earlier ones on the same card.
        if (orderTypes.isNotEmpty()) {
            orderTypes.forEach { type: OrderTypeMenus ->

                if (type.type == "pickup") {
                    binding.firstOrderTypeContainer.isVisible = true
                    binding.firstTypeLabel.text = type.type?.let { getLabel(it) }
                    binding.firstIcon.setImageDrawable(type.type?.let { ContextCompat.getDrawable(requireContext(), getIconRes(it)) })
                    // The two cards get different listener classes, OrderTypeClickListener for
                    // pickup and DeliveryClickListener for deliver, each given this dialog and the
                    // matched entry.
                    binding.firstOrderTypeContainer.setOnClickListener(
                        OrderTypeClickListener(this@OrderTypeDialogFragment, type, 3)
                    )
                }
                if (type.type == "deliver") {
                    binding.secondOrderTypeContainer.isVisible = true
                    binding.secondTypeLabel.text = getLabel(type.type ?: "")
                    binding.secondIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), getIconRes(type.type ?: "")))
                    binding.secondOrderTypeContainer.setOnClickListener(
                        DeliveryClickListener(this@OrderTypeDialogFragment, type, 5)
                    )

                }
            }

        }
    }

    /**
     * Window settings go in onStart because the dialog and its window exist by then. MATCH_PARENT
     * in both directions with a transparent background lets the dialog cover the screen while only
     * the layout's own views are drawn.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // ADJUST_PAN makes the window pan rather than resize when the soft keyboard opens.
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            val typedValue = TypedValue()
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            dialog.window!!.statusBarColor = typedValue.data
        }
    }

    /**
     * Any string other than pickup, deliver or dinein, including an unknown value, gets the
     * curbside icon.
     */
    fun getIconRes(type: String): Int = when (type) {
        "pickup" -> R.drawable.ic_pickup_menu
        "deliver" -> R.drawable.ic_delivery_v2
        "dinein" -> R.drawable.ic_dinein
        else -> R.drawable.ic_curbside
    }

    /**
     * Each branch reads a fixed translation key and upper-cases the result whatever its casing; an
     * unrecognized type uses the curbside_pickup key.
     */
    fun getLabel(type: String): String {
        return when (type) {
            "pickup" -> AppSession.getInstance().getTranslation("store_pickup", "STORE PICKUP").uppercase()
            "deliver" -> AppSession.getInstance().getTranslation("delivery", "DELIVERY").uppercase()
            "dinein" -> AppSession.getInstance().getTranslation("dine_in", "DINE IN").uppercase()
            else -> AppSession.getInstance().getTranslation("curbside_pickup", "CURBSIDE").uppercase()
        }
    }
}
