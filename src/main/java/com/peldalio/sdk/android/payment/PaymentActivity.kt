package com.peldalio.sdk.android.payment

import android.net.Uri
import androidx.core.os.bundleOf
import com.peldalio.sdk.android.common.FormActivity
import com.peldalio.sdk.android.common.IntentType
import com.peldalio.sdk.android.result.ResultType

/** Pays an intent: the service's form, then the result screen (or straight back, by the result type) with the intent's details. */
open class PaymentActivity : FormActivity() {
    open val intentType = IntentType.Payment

    override val formPath: String get() = "form/${intentType.path}/$intentId"

    override fun onFormDone(uri: Uri) {
        useCase.getIntentDetails(intentId, intentType, { details ->
            if (resultType == ResultType.ShowResult) {
                show(IntentResultFragment().apply { arguments = bundleOf("RESULT" to details) })
            } else {
                finishWith(details)
            }
        }, { finishWith(null) })
    }
}
