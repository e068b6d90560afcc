/*
 * Supplies a fragment's arguments bundle as a no-argument Kotlin function for on-demand use by a
 * lazy navigation-args holder, throwing IllegalStateException naming the fragment when it has
 * none.
 */
package com.ixravel.promotions.views;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgumentsProvider extends Lambda implements Function0 {

    public final Fragment fragment;

    public ArgumentsProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Bundle  arguments = this.fragment.getArguments();
        if (arguments != null)
            return arguments;
        else
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
    }
}
