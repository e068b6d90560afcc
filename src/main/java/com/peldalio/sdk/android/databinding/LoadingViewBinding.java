/*
 * Binds the loading_view layout, whose root ConstraintLayout also serves as the loading container
 * and must contain a ProgressBar child. bind passes the root for both the root and the container
 * fields, so the progress bar is the only view actually looked up.
 */
package com.peldalio.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.peldalio.sdk.android.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class LoadingViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView.
     */
    public final ConstraintLayout loadingViewContainer;
    public final ProgressBar progressBar;

    private LoadingViewBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ProgressBar progressBar) {
        this.rootView = constraintLayout;
        this.loadingViewContainer = constraintLayout2;
        this.progressBar = progressBar;
    }

    public static LoadingViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static LoadingViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.loading_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LoadingViewBinding bind(View view) {
        // The container is the root itself, so it is taken by a cast rather than a lookup;
        // findChildViewById searches only below the root and would never find it.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        int id = R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
            // The same layout object fills both rootView and loadingViewContainer.
            return new LoadingViewBinding(constraintLayout, constraintLayout, progressBar);
        }
        // Only the progress bar can be missing, so this message always names progress_bar.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
