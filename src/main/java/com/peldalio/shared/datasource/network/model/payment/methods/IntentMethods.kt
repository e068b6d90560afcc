package com.peldalio.shared.datasource.network.model.payment.methods

import kotlinx.serialization.Serializable

/** The methods an intent offers (saved cards among them) and the one chosen, if any. */
@Serializable
data class IntentMethods(val intentId: String, val selectedMethodId: String? = null, val methods: List<Method> = emptyList()) {
    @Serializable
    data class Method(val id: String, val type: MethodType, val title: String)
}
