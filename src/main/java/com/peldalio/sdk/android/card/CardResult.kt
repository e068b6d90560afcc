package com.peldalio.sdk.android.card

import kotlinx.serialization.Serializable

/** The card that the card flow saved: its token and what may be shown of it. */
@Serializable
data class CardResult(val cardIntentId: String, val cardTokenId: String, val last4: String, val brand: String) : java.io.Serializable
