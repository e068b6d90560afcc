/*
 * Validates the plate and maker fields, then posts them as a map together with the checked colour
 * button's tag. On success it records the returned car in the session and closes the host activity
 * with RESULT_OK. On failure the screen stays open and the message is shown as a toast.
 */
package com.ixravel.order.views

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Car
import com.krispykreme.android.R
import core.CustomerSession

/**
 * The customer's car for curbside pickup (NavigationActivity's `nav_curbside`): plate number, maker
 * and colour. SAVE stores it on the backend and in the session, then closes with RESULT_OK.
 */
class CurbsideFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_curbside, container, false)
        val session = CustomerSession.getInstance()
        val plate = view.findViewById<EditText>(R.id.plate_number)
        val maker = view.findViewById<EditText>(R.id.maker_name)
        val colors = view.findViewById<RadioGroup>(R.id.colors)
        view.findViewById<View>(R.id.save).setOnClickListener {
            // Both fields are checked on every press, so each error is set or cleared on its own;
            // for example, a blank plate with a filled maker shows only the plate error.
            plate.error = if (plate.text.isBlank()) session.getTranslation("enter_plate_number", "Enter the plate number") else null
            maker.error = if (maker.text.isBlank()) session.getTranslation("enter_car_maker", "Enter the maker's name") else null
            // Any error stops the save, and nothing is sent.
            if (plate.error != null || maker.error != null) return@setOnClickListener
            // The trimmed texts are sent, and the colour value is the tag on the checked radio
            // button rather than its text.
            val car = mapOf("plateNumber" to plate.text.trim().toString(), "carMakerName" to maker.text.trim().toString(),
                "color" to view.findViewById<View>(colors.checkedRadioButtonId).tag)
            ApiClient.post<Car>("customers/me/car", car, {
                session.customerCar = it
                // activity is null if the fragment was detached before the answer came; the
                // session is still updated, but nothing closes.
                activity?.run { setResult(Activity.RESULT_OK); finish() }
            }) { message -> context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() } }
        }
        return view
    }
}
