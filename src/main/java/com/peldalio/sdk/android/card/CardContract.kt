package com.peldalio.sdk.android.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.peldalio.sdk.android.result.ResultType

/** Starts CardActivity for a card intent and reads the saved card back; null when the flow did not end OK. */
class CardContract : ActivityResultContract<Pair<String, ResultType>, CardResult?>() {
    override fun createIntent(context: Context, input: Pair<String, ResultType>): Intent =
        Intent(context, CardActivity::class.java).putExtra("INTENT_ID", input.first).putExtra("RESULT_TYPE", input.second)

    @Suppress("DEPRECATION")
    override fun parseResult(resultCode: Int, intent: Intent?): CardResult? =
        if (resultCode == Activity.RESULT_OK) intent?.getSerializableExtra("RESULT") as? CardResult else null
}
