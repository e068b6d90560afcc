/*
 * Implements the public SDK entry point by checking each argument and passing the call on. Data
 * calls (intent details, methods, method selection and reset, saved-card deletion) go to one
 * IntentUseCase per instance, which is built lazily on first use from a PaymentInformationModule
 * resolved through Koin. renderForm and startCardFlow skip the use case and hand work to activity
 * result launchers. The constructor starts the Koin app, and it runs before any data call made
 * through this instance can trigger that lazy resolution.
 */
package com.peldalio.sdk.android.common;

import androidx.activity.result.ActivityResultLauncher;

import com.peldalio.sdk.android.card.CardActivity;
import com.peldalio.sdk.android.core.PeldaLioSDK;
import com.peldalio.sdk.android.di.PeldaLioKoinApp;
import com.peldalio.sdk.android.model.IntentDetails;
import com.peldalio.sdk.android.result.ResultType;
import com.peldalio.shared.di.PaymentInformationModule;
import com.peldalio.shared.datasource.network.model.common.MethodMetaData;
import com.peldalio.shared.datasource.network.model.payment.methods.IntentMethods;
import com.peldalio.shared.datasource.network.model.payment.methods.MethodType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

public final class DefaultPeldaLioSDK implements PeldaLioSDK {

    /**
     * Read only through getIntentUseCase(). The use case it yields is built by IntentUseCaseFactory.
     */
    @NotNull
    private final Lazy<IntentUseCase> intentUseCase = LazyKt.lazy(IntentUseCaseFactory.INSTANCE);

    /**
     * IntentUseCaseFactory reads this Koin app's root scope, so the app must be started before the
     * first data call resolves the use case.
     */
    public DefaultPeldaLioSDK() {
        PeldaLioKoinApp.INSTANCE.init$androidsdk_release();
    }

    /**
     * The first call runs IntentUseCaseFactory.invoke, and later calls return that same instance;
     * Kotlin's default lazy synchronizes the first build, so concurrent first calls still share
     * one use case.
     */
    private final IntentUseCase getIntentUseCase() {
        return intentUseCase.getValue();
    }

    @Override
    public void getIntentDetails(@NotNull String intentId, @NotNull IntentType intentType, @NotNull Function1<? super IntentDetails, Unit> onSuccess, @NotNull Function1<? super Throwable, Unit> onFail) {
        // Each check throws NullPointerException naming the parameter when a Java caller passes
        // null, so nothing reaches the use case.
        Intrinsics.checkNotNullParameter(intentId, "intentId");
        Intrinsics.checkNotNullParameter(intentType, "intentType");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        // Results come back only through onSuccess or onFail as the use case invokes them; the
        // method itself returns nothing.
        getIntentUseCase().getIntentDetails(intentId, intentType, onSuccess, onFail);
    }

    @Override
    public void getIntentMethods(@NotNull String intentId, @NotNull IntentType intentType, @NotNull Function1<? super IntentMethods, Unit> onSuccess, @NotNull Function1<? super Throwable, Unit> onFail) {
        Intrinsics.checkNotNullParameter(intentId, "intentId");
        Intrinsics.checkNotNullParameter(intentType, "intentType");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        // Same shape as getIntentDetails, but onSuccess receives the intent's IntentMethods.
        getIntentUseCase().getIntentMethods(intentId, intentType, onSuccess, onFail);
    }

    /**
     * data is the only nullable argument and is passed on without a check; onSuccess receives both
     * the updated IntentMethods and IntentDetails.
     */
    @Override
    public void proceedWithMethod(@NotNull String intentId, @NotNull IntentType intentType, @NotNull String selectedMethodId, @NotNull MethodType methodType, @Nullable MethodMetaData data, @NotNull Function2<? super IntentMethods, ? super IntentDetails, Unit> onSuccess, @NotNull Function1<? super Throwable, Unit> onFail) {
        Intrinsics.checkNotNullParameter(intentId, "intentId");
        Intrinsics.checkNotNullParameter(intentType, "intentType");
        Intrinsics.checkNotNullParameter(selectedMethodId, "selectedMethodId");
        Intrinsics.checkNotNullParameter(methodType, "methodType");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        // The use case takes selectedMethodId and methodType before intentType, so keep this
        // argument mapping in step if either signature changes.
        getIntentUseCase().proceedWithMethod(intentId, selectedMethodId, methodType, intentType, data, onSuccess, onFail);
    }

    @Override
    public void resetSelectedMethod(@NotNull String intentId, @NotNull IntentType intentType, @NotNull Function2<? super IntentMethods, ? super IntentDetails, Unit> onSuccess, @NotNull Function1<? super Throwable, Unit> onFail) {
        Intrinsics.checkNotNullParameter(intentId, "intentId");
        Intrinsics.checkNotNullParameter(intentType, "intentType");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        // Like proceedWithMethod, success delivers both IntentMethods and IntentDetails, but no
        // method id or metadata is sent.
        getIntentUseCase().resetSelectedMethod(intentId, intentType, onSuccess, onFail);
    }

    @Override
    public void renderForm(@NotNull String intentId, @NotNull IntentType intentType, @NotNull ActivityResultLauncher<Triple<String, IntentType, ResultType>> launcher, @NotNull ResultType resultType) {
        Intrinsics.checkNotNullParameter(intentId, "intentId");
        Intrinsics.checkNotNullParameter(intentType, "intentType");
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        Intrinsics.checkNotNullParameter(resultType, "resultType");
        // No use case is involved here: the launcher's contract receives (intentId, intentType,
        // resultType), and the result returns through the launcher's own callback. This Triple
        // matches IntentContract's input, which picks the activity from intentType.
        launcher.launch(new Triple<>(intentId, intentType, resultType));
    }

    @Override
    public void startCardFlow(@NotNull String cardIntentId, @NotNull ActivityResultLauncher<Pair<String, ResultType>> launcher, @NotNull ResultType resultType) {
        Intrinsics.checkNotNullParameter(cardIntentId, "cardIntentId");
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        Intrinsics.checkNotNullParameter(resultType, "resultType");
        // The card flow needs no intent type, only the card intent id and result type, and
        // CardActivity's companion starts it with the caller's launcher.
        CardActivity.Companion.start(cardIntentId, resultType, launcher);
    }

    @Override
    public void deleteSavedCard(@NotNull String cardTokenId, @NotNull String intentSecret, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super Throwable, Unit> onFail) {
        Intrinsics.checkNotNullParameter(cardTokenId, "cardTokenId");
        Intrinsics.checkNotNullParameter(intentSecret, "intentSecret");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        // onSuccess takes no argument, so success carries no data back to the caller.
        getIntentUseCase().deleteSavedCard(cardTokenId, intentSecret, onSuccess, onFail);
    }

    /**
     * Factory for the use case. It resolves PaymentInformationModule from the Koin root scope, so the
     * Koin app must already be initialized.
     */
    private static final class IntentUseCaseFactory implements Function0<IntentUseCase> {

        /**
         * Holds no state, so one shared instance serves every DefaultPeldaLioSDK.
         */
        public static final IntentUseCaseFactory INSTANCE = new IntentUseCaseFactory();

        @Override
        @NotNull
        public final IntentUseCase invoke() {
            // Each invoke builds a new IntentUseCase around the module Koin returns, looked up by
            // Kotlin class with no qualifier or parameters; since each instance's Lazy calls it
            // once, every DefaultPeldaLioSDK owns its own use case.
            return new IntentUseCase((PaymentInformationModule) PeldaLioKoinApp.INSTANCE.getApp$androidsdk_release()
                    .getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(PaymentInformationModule.class), null, null));
        }
    }
}
