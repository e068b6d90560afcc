package com.ixravel.auth.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import base.BaseDialogFragment
import com.google.android.material.button.MaterialButton
import com.krispykreme.android.R
import core.CustomerSession
import labels.LabelTranslator

/**
 * Takes the email or phone number whose password is to be reset and hands it to the sign-in screen that opened it
 * (its target fragment), which asks the backend and dismisses this dialog on success.
 */
class ForgotPasswordDialogFragment : BaseDialogFragment() {
    private var error: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_forgot_password, container, false)
        val username = view.findViewById<EditText>(R.id.forgot_username)
        val send = view.findViewById<MaterialButton>(R.id.forgot_send)
        error = view.findViewById(R.id.forgot_error)
        LabelTranslator.setText("forgot_password", "Forgot password", view.findViewById(R.id.forgot_title))
        LabelTranslator.setText("send_caps", "SEND", send)
        username.setText(requireArguments().getString(ARG_USERNAME))
        send.setOnClickListener {
            val text = username.text.toString().trim()
            if (text.isEmpty()) {
                setErrorText(CustomerSession.getInstance().getTranslation("enter_mobile_or_email_address", "Please enter your email or mobile number"))
            } else {
                setErrorText("")
                (targetFragment as SignInFragment).requestPasswordReset(text)
            }
        }
        return view
    }

    /** Shows the error under the field; an empty text hides it. */
    fun setErrorText(text: String) {
        error?.text = text
        error?.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        const val TAG = "ForgotPasswordDialog"
        private const val ARG_USERNAME = "username"

        fun newInstance(username: String) = ForgotPasswordDialogFragment().apply { arguments = bundleOf(ARG_USERNAME to username) }
    }
}
