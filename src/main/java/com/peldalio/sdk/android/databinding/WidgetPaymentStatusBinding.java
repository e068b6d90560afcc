/*
 * Binds the payment status layout: an image and two text views inside a ConstraintLayout root.
 * Callers either use inflate, which inflates the layout and then calls bind, or call bind on an
 * already inflated root. bind checks the three children in a fixed order and builds the binding
 * only when all exist, giving typed, non-null access to them; getRoot returns the root.
 */
package com.peldalio.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peldalio.sdk.android.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind because the constructor is private.
 */
public final class WidgetPaymentStatusBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatImageView statusIv;
    public final AppCompatTextView statusSubTv;
    public final AppCompatTextView statusTitleTv;

    private WidgetPaymentStatusBinding(ConstraintLayout rootView, AppCompatImageView statusIv, AppCompatTextView statusSubTv, AppCompatTextView statusTitleTv) {
        this.rootView = rootView;
        this.statusIv = statusIv;
        this.statusSubTv = statusSubTv;
        this.statusTitleTv = statusTitleTv;
    }

    public static WidgetPaymentStatusBinding bind(View view) {
        // missingId tracks the id being searched. If status_iv and status_sub_tv are found but
        // status_title_tv is not, the exception names status_title_tv.
        int missingId = R.id.status_iv;
        AppCompatImageView statusIv = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.status_iv);
        if (statusIv != null) {
            missingId = R.id.status_sub_tv;
            AppCompatTextView statusSubTv = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.status_sub_tv);
            if (statusSubTv != null) {
                missingId = R.id.status_title_tv;
                AppCompatTextView statusTitleTv = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.status_title_tv);
                if (statusTitleTv != null) {
                    // All three children were found; the root must also be a ConstraintLayout, or
                    // this cast throws ClassCastException.
                    return new WidgetPaymentStatusBinding((ConstraintLayout) view, statusIv, statusSubTv, statusTitleTv);
                }
            }
        }
        // Only reached after a null lookup, with missingId still holding that child's id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static WidgetPaymentStatusBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root gets no layout params from one and is not attached.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static WidgetPaymentStatusBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's root itself; a non-null
        // viewGroup still supplies its layout params.
        View inflate = layoutInflater.inflate(R.layout.widget_payment_status, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
