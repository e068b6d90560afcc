/*
 * Stateless singleton that turns the SDK's card and intent results into JSON strings using the
 * default kotlinx.serialization Json settings.
 */
package com.peldalio.sdk.android.core;

import com.peldalio.sdk.android.card.CardResult;
import com.peldalio.sdk.android.result.IntentResult;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.SerializersKt;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.json.Json;

public final class PeldaLioUtils {
    @NotNull
    public static final PeldaLioUtils INSTANCE = new PeldaLioUtils();

    private PeldaLioUtils() {
    }

    @NotNull
    public final String convertCardResultToJson(@NotNull CardResult value) {
        Intrinsics.checkNotNullParameter(value, "value");
        Json.Default companion = Json.Default;
        // The serializer is looked up at runtime from the reflected type and the Json serializers
        // module on every call; a type with no serializer fails here rather than at compile time.
        return companion.encodeToString(SerializersKt.serializer(companion.getSerializersModule(), Reflection.typeOf(CardResult.class)), value);
    }

    @NotNull
    public final String convertIntentResultToJson(@NotNull IntentResult value) {
        Intrinsics.checkNotNullParameter(value, "value");
        Json.Default companion = Json.Default;
        // Same lookup as convertCardResultToJson, keyed by IntentResult.
        return companion.encodeToString(SerializersKt.serializer(companion.getSerializersModule(), Reflection.typeOf(IntentResult.class)), value);
    }
}
