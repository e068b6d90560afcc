package com.peldalio.sdk.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.peldalio.sdk.android.databinding.WidgetPaymentHeaderBinding

/** The result screen's header: the SDK's mark above a divider. */
class PaymentHeaderWidget(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding = WidgetPaymentHeaderBinding.inflate(LayoutInflater.from(context), this, true)
}
