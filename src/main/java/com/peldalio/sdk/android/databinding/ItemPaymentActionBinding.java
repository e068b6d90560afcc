/*
 * Binds the item_payment_action layout and exposes two text views, actionTv and indexTv, under a
 * ConstraintLayout root. inflate creates the view, and bind checks that both children exist,
 * throwing with the missing id if not. The bound view must be that layout's root, because bind
 * casts it to ConstraintLayout.
 */
package com.peldalio.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.peldalio.sdk.android.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class ItemPaymentActionBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatTextView actionTv;
    public final AppCompatTextView indexTv;

    private ItemPaymentActionBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.rootView = constraintLayout;
        this.actionTv = appCompatTextView;
        this.indexTv = appCompatTextView2;
    }

    public static ItemPaymentActionBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemPaymentActionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used here only for layout params; the view is attached below, and only
        // when attachToParent asks for it.
        View inflate = layoutInflater.inflate(R.layout.item_payment_action, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemPaymentActionBinding bind(View view) {
        // action_tv is looked up before index_tv, so when both are missing the exception names
        // action_tv.
        int id = R.id.action_tv;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
        if (appCompatTextView != null) {
            id = R.id.index_tv;
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (appCompatTextView2 != null) {
                // Both text views were found, so all three fields of the binding hold non-null
                // references.
                return new ItemPaymentActionBinding((ConstraintLayout) view, appCompatTextView, appCompatTextView2);
            }
        }
        // Shared failure path for both lookups; the message uses the resource name of the id that
        // was being searched when the lookup failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
