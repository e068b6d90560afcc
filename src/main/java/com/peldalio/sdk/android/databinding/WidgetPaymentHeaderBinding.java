/*
 * Binds the payment header layout, whose ConstraintLayout root holds a divider view and an image
 * view. inflate inflates the layout and hands its root to bind, which finds both children by id
 * and throws if either is absent, so a built binding always has non-null fields.
 */
package com.peldalio.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peldalio.sdk.android.R;

import androidx.viewbinding.ViewBindings;

public final class WidgetPaymentHeaderBinding implements ViewBinding {
    /**
     * Typed as plain View, so bind applies no cast to it and any view class with this id is
     * accepted.
     */
    public final View dividerView;
    public final AppCompatImageView headerIv;
    private final ConstraintLayout rootView;

    private WidgetPaymentHeaderBinding(ConstraintLayout rootView, View dividerView, AppCompatImageView headerIv) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.headerIv = headerIv;
    }

    public static WidgetPaymentHeaderBinding bind(View view) {
        // Updated before each lookup so the exception names the first child not found. If
        // divider_view is missing, the header_iv lookup never runs.
        int missingId = R.id.divider_view;
        View dividerView = ViewBindings.findChildViewById(view, R.id.divider_view);
        if (dividerView != null) {
            missingId = R.id.header_iv;
            AppCompatImageView headerIv = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.header_iv);
            if (headerIv != null) {
                // The root cast throws ClassCastException if the given view is not a
                // ConstraintLayout.
                return new WidgetPaymentHeaderBinding((ConstraintLayout) view, dividerView, headerIv);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static WidgetPaymentHeaderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static WidgetPaymentHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates unattached so the returned view is the layout's root and not the parent, then
        // attaches it only when asked.
        View inflate = layoutInflater.inflate(R.layout.widget_payment_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
