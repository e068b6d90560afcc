/*
 * Inflates or wraps the activity_peldalio layout and exposes its root ConstraintLayout and
 * fragment container, throwing at once when the container is absent.
 */
package com.peldalio.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.peldalio.sdk.android.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for activity_peldalio. Its only child reference is the fragment container.
 */
public final class ActivityPeldalioBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final FragmentContainerView fragmentContainer;

    private ActivityPeldalioBinding(ConstraintLayout rootView, FragmentContainerView fragmentContainerView) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainerView;
    }

    public static ActivityPeldalioBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityPeldalioBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attach set to false lets the parent supply layout params for the
        // inflated root, while the attachToParent flag below decides whether it is added.
        View inflate = layoutInflater.inflate(R.layout.activity_peldalio, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Both inflate overloads end in bind, so the layout is checked in one place.
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityPeldalioBinding bind(View view) {
        int id = R.id.fragment_container;
        // findChildViewById searches below the root, not the root itself, so fragment_container
        // must be a child of the layout.
        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
        if (fragmentContainerView != null) {
            return new ActivityPeldalioBinding((ConstraintLayout) view, fragmentContainerView);
        }
        // A missing container aborts with its full resource name instead of producing a binding
        // with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
