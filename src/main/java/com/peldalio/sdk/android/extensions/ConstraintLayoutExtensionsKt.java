/*
 * Gives any view a ConstraintLayout to work with. A view that already is one is returned as is,
 * and any other view is placed inside a new ConstraintLayout built from the view's context,
 * filling it.
 */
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
            // The wrapped view must not already have a parent, because addView rejects such a
            // child with IllegalStateException.
            constraintLayout.addView(view, getParentAlignmentParams(ConstraintLayout.LayoutParams.MATCH_PARENT));
        }
        return constraintLayout;
    }

    @NotNull
    public static final ConstraintLayout.LayoutParams getParentAlignmentParams(int size) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(size, size);
        // Constrain every side to the parent.
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        return layoutParams;
    }
}
