package com.peldalio.sdk.android.extensions;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;

public final class ConstraintLayoutExtensionsKt {
    @NotNull
    public static final ConstraintLayout getOrWrapConstraintLayout(@NotNull View view) {
        ConstraintLayout constraintLayout;
        if (view instanceof ConstraintLayout) {
            constraintLayout = (ConstraintLayout) view;
        } else {
            constraintLayout = new ConstraintLayout(view.getContext());
            // -1 is MATCH_PARENT, so the child fills the wrapper in both directions.
            constraintLayout.addView(view, getParentAlignmentParams(-1));
        }
        return constraintLayout;
    }

    @NotNull
    public static final ConstraintLayout.LayoutParams getParentAlignmentParams(int size) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(size, size);
        // Constrain every side to the parent (id 0).
        layoutParams.bottomToBottom = 0;
        layoutParams.endToEnd = 0;
        layoutParams.startToStart = 0;
        layoutParams.topToTop = 0;
        return layoutParams;
    }
}
