package com.peldalio.shared.datasource.network.model.common

import kotlinx.serialization.Serializable

/** Extra data for a chosen method: a saved card's security code. */
@Serializable
data class MethodMetaData(val cvv: String? = null)
