package com.peldalio.sdk.android.card

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import com.peldalio.sdk.android.common.FormActivity
import com.peldalio.sdk.android.result.ResultType

/** The card flow: the service's card form for the card intent, then back the saved card as a [CardResult]. */
class CardActivity : FormActivity() {
    override val formPath: String get() = "cards/form/$intentId"

    override fun onFormDone(uri: Uri) {
        useCase.getCardResult(intentId, { finishWith(it) }, { finishWith(null) })
    }

    companion object {
        /** Launches the card flow through a launcher registered with [CardContract]. */
        fun start(cardIntentId: String, resultType: ResultType, launcher: ActivityResultLauncher<Pair<String, ResultType>>) {
            launcher.launch(cardIntentId to resultType)
        }
    }
}
