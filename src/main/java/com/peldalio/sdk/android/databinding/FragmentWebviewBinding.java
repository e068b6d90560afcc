/*
 * Binds the fragment_webview layout, which must hold a PaymentView and a LoadingView under a
 * ConstraintLayout root. Both inflate overloads end in bind, which throws if either child is
 * missing.
 */
package com.peldalio.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.peldalio.sdk.android.R;
import com.peldalio.sdk.android.widgets.LoadingView;
import com.peldalio.sdk.android.widgets.PaymentView;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class FragmentWebviewBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final PaymentView paymentView;
    /**
     * Despite its name, this field holds the LoadingView widget found under progress_bar, not a
     * platform ProgressBar.
     */
    public final LoadingView progressBar;

    private FragmentWebviewBinding(ConstraintLayout constraintLayout, PaymentView paymentView, LoadingView loadingView) {
        this.rootView = constraintLayout;
        this.paymentView = paymentView;
        this.progressBar = loadingView;
    }

    public static FragmentWebviewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentWebviewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // With the parent passed and attach set to false, the inflated root gets the parent's
        // layout params but is added only when attachToParent is set.
        View inflate = layoutInflater.inflate(R.layout.fragment_webview, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentWebviewBinding bind(View view) {
        // payment_view is checked first; if it is missing, id still equals R.id.payment_view and
        // the loading view is never looked up.
        int id = R.id.payment_view;
        PaymentView paymentView = (PaymentView) ViewBindings.findChildViewById(view, id);
        if (paymentView != null) {
            id = R.id.progress_bar;
            LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(view, id);
            if (loadingView != null) {
                return new FragmentWebviewBinding((ConstraintLayout) view, paymentView, loadingView);
            }
        }
        // Reports whichever id was assigned last, which is the first child that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
