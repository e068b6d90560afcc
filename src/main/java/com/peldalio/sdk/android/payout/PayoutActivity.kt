package com.peldalio.sdk.android.payout

import com.peldalio.sdk.android.common.IntentType
import com.peldalio.sdk.android.payment.PaymentActivity

/** The form and result screen of a payout intent. */
class PayoutActivity : PaymentActivity() {
    override val intentType = IntentType.Payout
}
