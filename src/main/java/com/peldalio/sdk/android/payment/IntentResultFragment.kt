/*
 * Reads the IntentDetails stored under "RESULT" in the fragment's arguments, passes it to the
 * status, details and actions widgets, and connects the two buttons to the hosting FormActivity.
 */
package com.peldalio.sdk.android.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peldalio.sdk.android.common.FormActivity
import com.peldalio.sdk.android.common.FormFragment
import com.peldalio.sdk.android.databinding.FragmentIntentResultBinding
import com.peldalio.sdk.android.model.IntentDetails

/** The result screen: the intent's status, details and any actions left; Done returns the details, Try again reopens a failed form. */
class IntentResultFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentIntentResultBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentIntentResultBinding.bind(view)
        @Suppress("DEPRECATION")
        val details = requireArguments().getSerializable("RESULT") as IntentDetails
        val host = requireActivity() as FormActivity
        binding.statusWidget.show(details)
        binding.detailsWidget.show(details)
        binding.actionsWidget.show(details.actions)
        binding.primaryActionBtn.setOnClickListener { host.finishWith(details) }
        // Only the exact status "failed" enables the retry button; pending or succeeded intents
        // cannot reopen the form from this screen.
        binding.secondaryActionBtn.isEnabled = details.status == "failed"
        binding.secondaryActionBtn.setOnClickListener { host.show(FormFragment()) }
    }
}
