/*
 * Turns an (intent id, intent type, result type) triple into an Intent for the payment or payout
 * activity, and reads the finished activity's result back as IntentDetails. Those activities must
 * read the "INTENT_ID" and "RESULT_TYPE" extras written in createIntent and return their details
 * under "RESULT", which parseResult reads.
 */
package com.peldalio.sdk.android.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.peldalio.sdk.android.common.IntentType;
import com.peldalio.sdk.android.model.IntentDetails;
import com.peldalio.sdk.android.payment.PaymentActivity;
import com.peldalio.sdk.android.payout.PayoutActivity;
import com.peldalio.sdk.android.result.ResultType;

import androidx.activity.result.contract.ActivityResultContract;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Triple;

public final class IntentContract extends ActivityResultContract<Triple<String, IntentType, ResultType>, IntentDetails> {

    @Override
    @NotNull
    public Intent createIntent(@NotNull Context context, @NotNull Triple<String, IntentType, ResultType> input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // Payment maps to PaymentActivity and Payout to PayoutActivity; any other constant throws
        // before an Intent is built.
        Class<? extends Activity> activityClass = getActivityClass(input.getSecond());
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("INTENT_ID", input.getFirst());
        intent.putExtra("RESULT_TYPE", input.getThird());
        return intent;
    }

    @Override
    @Nullable
    public IntentDetails parseResult(int resultCode, @Nullable Intent intent) {
        IntentDetails details;
        BaseBundle extras;
        // The assignment inside the condition fetches the extras only once the intent is known to
        // be non-null; either value being null gives null details.
        if (intent == null || (extras = intent.getExtras()) == null) {
            details = null;
        } else {
            details = (IntentDetails) extras.get("RESULT");
        }

        // The extra is read before the code is checked, but any result other than RESULT_OK
        // returns null, so callers get null both for cancellation and for a missing result.
        return resultCode == Activity.RESULT_OK ? details : null;
    }

    private final Class<? extends Activity> getActivityClass(IntentType intentType) {
        switch (intentType) {
            case Payment:
                return PaymentActivity.class;
            case Payout:
                return PayoutActivity.class;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
