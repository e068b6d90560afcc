/*
 * Fills four text views from one IntentDetails and attaches the copy icon's listener; calling show
 * again overwrites every field and the listener.
 */
package com.peldalio.sdk.android.widgets

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.peldalio.sdk.android.databinding.WidgetPaymentDetailsBinding
import com.peldalio.sdk.android.extensions.CommonExtensionsKt
import com.peldalio.sdk.android.model.IntentDetails
import java.util.Locale

/** The intent's amount, transaction id (copied by its icon), date paid and method. */
class PaymentDetailsWidget(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding = WidgetPaymentDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    fun show(details: IntentDetails) {
        // Two decimals in the device locale: amount 12.5 with currency "USD" gives "12.50 USD",
        // and some locales use a decimal comma.
        binding.amountTv.text = String.format(Locale.getDefault(), "%.2f %s", details.amount, details.currency)
        binding.transactionIdTv.text = details.transactionId.orEmpty()
        // A missing date shows as empty text; a present one is passed through toDateFormat first.
        binding.datePaidTv.text = details.datePaid?.let { CommonExtensionsKt.toDateFormat(it) }.orEmpty()
        binding.paidWithTv.text = details.paidWith.orEmpty()
        binding.copyIv.setOnClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // With no transaction id this copies an empty string, which still replaces the
            // clipboard's content.
            clipboard.setPrimaryClip(ClipData.newPlainText("transaction id", details.transactionId.orEmpty()))
        }
    }
}
