package com.peldalio.sdk.android.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peldalio.sdk.android.databinding.FragmentWebviewBinding
import com.peldalio.shared.di.PaymentInformationModule

/** The payment service's form in the web view; the loading view shows until the page has loaded and again once the form is done. */
class FormFragment : Fragment() {
    lateinit var binding: FragmentWebviewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val host = requireActivity() as FormActivity
        binding.progressBar.visibility = View.VISIBLE
        binding.paymentView.load(PaymentInformationModule().baseUrl + host.formPath,
            onLoaded = { binding.progressBar.visibility = View.GONE },
            onDone = {
                binding.progressBar.visibility = View.VISIBLE
                host.onFormDone(it)
            })
    }
}
