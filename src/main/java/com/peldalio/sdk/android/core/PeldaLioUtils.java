package com.peldalio.sdk.android.core;

import com.peldalio.sdk.android.card.CardResult;
import com.peldalio.sdk.android.result.IntentResult;

import er.Intrinsics;
import er.Reflection;

import ju.SerializersKt;

import org.jetbrains.annotations.NotNull;

import ou.Json;

/**
 * Turns SDK results into JSON strings using Json.Default settings.
 */
public final class PeldaLioUtils {
    @NotNull
    public static final PeldaLioUtils INSTANCE = new PeldaLioUtils();

    private PeldaLioUtils() {
    }

    @NotNull
    public final String convertCardResultToJson(@NotNull CardResult value) {
        Intrinsics.f(value, "value");
        Json.Default companion = Json.Default;
        // The serializer is chosen by CardResult's class on each call. The IntentResult method
        // below follows the same pattern.
        return companion.c(SerializersKt.b(companion.a(), Reflection.d(CardResult.class)), value);
    }

    @NotNull
    public final String convertIntentResultToJson(@NotNull IntentResult value) {
        Intrinsics.f(value, "value");
        Json.Default companion = Json.Default;
        return companion.c(SerializersKt.b(companion.a(), Reflection.d(IntentResult.class)), value);
    }
}
