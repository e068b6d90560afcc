/*
 * Turns each SDK request into one HTTP call through the module's request, decodes the JSON answer
 * and hands it to a success or failure callback. Every public method goes through call, so none
 * blocks its caller and each reports exactly once. Intent calls build their path from the intent
 * type's segment and the intent id. Selecting or resetting a method answers with both the methods
 * and the details in one body, which MethodsAndDetails splits into the two callback arguments.
 */
package com.peldalio.sdk.android.common

import android.os.Handler
import android.os.Looper
import com.peldalio.sdk.android.card.CardResult
import com.peldalio.sdk.android.model.IntentDetails
import com.peldalio.shared.datasource.network.model.common.MethodMetaData
import com.peldalio.shared.datasource.network.model.payment.methods.IntentMethods
import com.peldalio.shared.datasource.network.model.payment.methods.MethodType
import com.peldalio.shared.di.PaymentInformationModule
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlin.concurrent.thread

/** The SDK's calls on the payment service: each request runs off the main thread and answers on it. */
class IntentUseCase(private val module: PaymentInformationModule) {

    fun getIntentDetails(intentId: String, intentType: IntentType, onSuccess: (IntentDetails) -> Unit, onFail: (Throwable) -> Unit) =
        call(onFail, { json.decodeFromString<IntentDetails>(module.request("GET", path(intentId, intentType))) }, onSuccess)

    fun getIntentMethods(intentId: String, intentType: IntentType, onSuccess: (IntentMethods) -> Unit, onFail: (Throwable) -> Unit) =
        call(onFail, { json.decodeFromString<IntentMethods>(module.request("GET", path(intentId, intentType) + "/methods")) }, onSuccess)

    /**
     * The choice is encoded as Selection on the calling thread before call starts, so an encoding
     * error throws to the caller rather than reaching onFail.
     */
    fun proceedWithMethod(intentId: String, selectedMethodId: String, methodType: MethodType, intentType: IntentType, data: MethodMetaData?, onSuccess: (IntentMethods, IntentDetails) -> Unit, onFail: (Throwable) -> Unit) {
        val body = json.encodeToString(Selection.serializer(), Selection(selectedMethodId, methodType, data))
        call(onFail, { json.decodeFromString<MethodsAndDetails>(module.request("POST", path(intentId, intentType) + "/methods", body)) }) { onSuccess(it.methods, it.details) }
    }

    fun resetSelectedMethod(intentId: String, intentType: IntentType, onSuccess: (IntentMethods, IntentDetails) -> Unit, onFail: (Throwable) -> Unit) =
        call(onFail, { json.decodeFromString<MethodsAndDetails>(module.request("DELETE", path(intentId, intentType) + "/methods")) }) { onSuccess(it.methods, it.details) }

    /**
     * Sends the intent secret in the X-Intent-Secret header and ignores the answer body, so only
     * success or failure reaches the caller.
     */
    fun deleteSavedCard(cardTokenId: String, intentSecret: String, onSuccess: () -> Unit, onFail: (Throwable) -> Unit) =
        call(onFail, { module.request("DELETE", "cards/$cardTokenId", headers = mapOf("X-Intent-Secret" to intentSecret)) }) { onSuccess() }

    /** The card that a finished card intent saved. */
    fun getCardResult(cardIntentId: String, onSuccess: (CardResult) -> Unit, onFail: (Throwable) -> Unit) =
        call(onFail, { json.decodeFromString<CardResult>(module.request("GET", "card-intents/$cardIntentId")) }, onSuccess)

    /**
     * For example, id "pi_1" of a Payout gives "intents/payout/pi_1", which the module appends to
     * its base URL.
     */
    private fun path(intentId: String, intentType: IntentType) = "intents/${intentType.path}/$intentId"

    /**
     * runCatching catches any throwable from the request or its decoding, including
     * PaymentServiceException for an error status. fold then runs exactly one of onDone or onFail.
     * The Handler is bound to the main looper whatever thread calls this, so callbacks may touch
     * views.
     */
    private fun <T> call(onFail: (Throwable) -> Unit, request: () -> T, onDone: (T) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        thread(isDaemon = true) {
            val result = runCatching(request)
            main.post { result.fold(onDone, onFail) }
        }
    }

    @Serializable
    private class Selection(val methodId: String, val methodType: MethodType, val metaData: MethodMetaData?)

    @Serializable
    private class MethodsAndDetails(val methods: IntentMethods, val details: IntentDetails)

    private companion object {
        /**
         * ignoreUnknownKeys lets answers carry fields the models lack without failing to decode;
         * this one instance serves every call.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
