package com.peldalio.sdk.android.common;

import com.peldalio.sdk.android.di.PeldaLioKoinApp;
import com.peldalio.shared.di.PaymentInformationModule;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

/**
 * Factory for DefaultPeldaLioSDK's use case. It resolves PaymentInformationModule from the Koin
 * root scope, so the Koin app must already be initialized.
 */
final class DefaultPeldaLioSDK$intentUseCase$2 extends Lambda<IntentUseCase> implements Function0<IntentUseCase> {

    /**
     * Holds no state, so one shared instance serves every DefaultPeldaLioSDK.
     */
    public static final DefaultPeldaLioSDK$intentUseCase$2 INSTANCE = new DefaultPeldaLioSDK$intentUseCase$2();

    public DefaultPeldaLioSDK$intentUseCase$2() {
        super(0);
    }

    @Override
    @NotNull
    public final IntentUseCase invoke() {
        return new IntentUseCase((PaymentInformationModule) PeldaLioKoinApp.INSTANCE.getApp$androidsdk_release()
                .getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(PaymentInformationModule.class), null, null));
    }
}
