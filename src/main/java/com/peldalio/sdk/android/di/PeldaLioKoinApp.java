/*
 * Holds one Koin application for the SDK, created with KoinApplication.init rather than started
 * globally. init loads the SDK module into it, and getApp returns the container those definitions
 * are resolved from.
 */
package com.peldalio.sdk.android.di;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.koin.core.Koin;
import org.koin.core.KoinApplication;

public final class PeldaLioKoinApp {

    @NotNull
    public static final PeldaLioKoinApp INSTANCE = new PeldaLioKoinApp();

    @NotNull
    private static final KoinApplication koinApplication = KoinApplication.Companion.init();

    private PeldaLioKoinApp() {
    }

    @NotNull
    public final Koin getApp$androidsdk_release() {
        return koinApplication.getKoin();
    }

    public final void init$androidsdk_release() {
        // The module's definitions can be resolved from getApp only after this call.
        koinApplication.modules(CollectionsKt.listOf(PeldaLioModuleKt.getPeldaLioModule()));
    }
}
