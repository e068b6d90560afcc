package com.peldalio.sdk.android.core;

import androidx.activity.result.ActivityResultLauncher;

import com.peldalio.sdk.android.common.IntentType;
import com.peldalio.sdk.android.model.IntentDetails;
import com.peldalio.sdk.android.result.ResultType;
import com.peldalio.shared.datasource.network.model.common.MethodMetaData;
import com.peldalio.shared.datasource.network.model.payment.methods.IntentMethods;
import com.peldalio.shared.datasource.network.model.payment.methods.MethodType;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The SDK's public calls. Intent calls answer through onSuccess or onFail on the main thread; the
 * form and the card flow answer through the caller's launcher.
 */
public interface PeldaLioSDK {

    void getIntentDetails(String intentId, IntentType intentType, Function1<? super IntentDetails, Unit> onSuccess, Function1<? super Throwable, Unit> onFail);

    void getIntentMethods(String intentId, IntentType intentType, Function1<? super IntentMethods, Unit> onSuccess, Function1<? super Throwable, Unit> onFail);

    void proceedWithMethod(String intentId, IntentType intentType, String selectedMethodId, MethodType methodType, MethodMetaData data, Function2<? super IntentMethods, ? super IntentDetails, Unit> onSuccess, Function1<? super Throwable, Unit> onFail);

    void resetSelectedMethod(String intentId, IntentType intentType, Function2<? super IntentMethods, ? super IntentDetails, Unit> onSuccess, Function1<? super Throwable, Unit> onFail);

    /** Shows the intent's form (PaymentActivity or PayoutActivity); register the launcher with IntentContract. */
    void renderForm(String intentId, IntentType intentType, ActivityResultLauncher<Triple<String, IntentType, ResultType>> launcher, ResultType resultType);

    /** Runs the card flow (CardActivity); register the launcher with CardContract. */
    void startCardFlow(String cardIntentId, ActivityResultLauncher<Pair<String, ResultType>> launcher, ResultType resultType);

    void deleteSavedCard(String cardTokenId, String intentSecret, Function0<Unit> onSuccess, Function1<? super Throwable, Unit> onFail);
}
