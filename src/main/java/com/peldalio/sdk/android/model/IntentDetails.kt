package com.peldalio.sdk.android.model

import kotlinx.serialization.Serializable

/** A payment or payout intent as the payment service reports it; datePaid is `yyyy-MM-dd'T'HH:mm:ss`. */
@Serializable
data class IntentDetails(
    val id: String,
    val amount: Double,
    val currency: String,
    val status: String,
    val transactionId: String? = null,
    val datePaid: String? = null,
    val paidWith: String? = null,
    val actions: List<String> = emptyList(),
) : java.io.Serializable
