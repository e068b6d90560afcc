/*
 * Maps the intent's status string to a title and a colour resource, shows the colour as a flat
 * drawable in the status image, and puts the intent id into the reference text.
 */
package com.peldalio.sdk.android.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.peldalio.sdk.android.R
import com.peldalio.sdk.android.databinding.WidgetPaymentStatusBinding
import com.peldalio.sdk.android.model.IntentDetails

/** The intent's status: a mark in the status's colour, its title and the intent's reference. */
class PaymentStatusWidget(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding = WidgetPaymentStatusBinding.inflate(LayoutInflater.from(context), this, true)

    fun show(details: IntentDetails) {
        // Only "succeeded" and "failed" match exactly; every other status, unknown ones included,
        // shows as pending.
        val (title, colour) = when (details.status) {
            "succeeded" -> R.string.peldalio_status_succeeded to R.color.peldalio_succeeded
            "failed" -> R.string.peldalio_status_failed to R.color.peldalio_failed
            else -> R.string.peldalio_status_pending to R.color.peldalio_pending
        }
        binding.statusIv.setImageDrawable(ColorDrawable(ContextCompat.getColor(context, colour)))
        binding.statusTitleTv.setText(title)
        // peldalio_reference is a format string that receives the intent id as its argument.
        binding.statusSubTv.text = context.getString(R.string.peldalio_reference, details.id)
    }
}
