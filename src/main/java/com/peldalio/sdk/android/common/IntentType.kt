package com.peldalio.sdk.android.common

/** What an intent moves: money in from the customer (Payment) or out to them (Payout). */
enum class IntentType {
    Payment,
    Payout;

    /** The intent type's segment in the payment service's paths. */
    val path: String get() = name.lowercase()
}
