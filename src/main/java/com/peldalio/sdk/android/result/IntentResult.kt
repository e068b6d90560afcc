package com.peldalio.sdk.android.result

import kotlinx.serialization.Serializable

/** An intent's outcome, as passed on to a caller that takes JSON (PeldaLioUtils). */
@Serializable
data class IntentResult(val intentId: String, val status: String)
