/*
 * Binds the widget_payment_actions layout: a ConstraintLayout root holding three text views, a
 * RecyclerView, a nested header ConstraintLayout and an image view, all of them required. inflate
 * builds the view tree and hands it to bind. bind looks up the six children in a fixed order and
 * either returns a binding with every field set or throws naming the first missing id.
 */
package com.peldalio.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.peldalio.sdk.android.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class WidgetPaymentActionsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatTextView actionRequiredTv;
    public final RecyclerView actionsRecycler;
    public final AppCompatTextView followFollowingTv;
    public final AppCompatTextView footerTv;
    /**
     * A nested ConstraintLayout found by id, separate from the root held in rootView.
     */
    public final ConstraintLayout headerView;
    public final AppCompatImageView shieldIv;

    private WidgetPaymentActionsBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, RecyclerView recyclerView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, ConstraintLayout constraintLayout2, AppCompatImageView appCompatImageView) {
        this.rootView = constraintLayout;
        this.actionRequiredTv = appCompatTextView;
        this.actionsRecycler = recyclerView;
        this.followFollowingTv = appCompatTextView2;
        this.footerTv = appCompatTextView3;
        this.headerView = constraintLayout2;
        this.shieldIv = appCompatImageView;
    }

    public static WidgetPaymentActionsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static WidgetPaymentActionsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attach set to false gives the inflated root the parent's layout
        // params; the attachToParent check below decides whether it is added.
        View inflate = layoutInflater.inflate(R.layout.widget_payment_actions, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static WidgetPaymentActionsBinding bind(View view) {
        // Lookup order is action_required_tv, actions_recycler, follow_following_tv, footer_tv,
        // header_view, shield_iv, and id is updated before each one. If only footer_tv is missing,
        // the first three lookups pass, the throw reports footer_tv, and the later views are never
        // searched.
        int id = R.id.action_required_tv;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
        if (appCompatTextView != null) {
            id = R.id.actions_recycler;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.follow_following_tv;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (appCompatTextView2 != null) {
                    id = R.id.footer_tv;
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (appCompatTextView3 != null) {
                        id = R.id.header_view;
                        // header_view is searched among the root's descendants, so this finds the
                        // nested layout and never the root.
                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                        if (constraintLayout != null) {
                            id = R.id.shield_iv;
                            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                            if (appCompatImageView != null) {
                                // The outer cast applies to the root argument, which must itself
                                // be a ConstraintLayout; the nested layout found above goes into
                                // headerView.
                                return new WidgetPaymentActionsBinding((ConstraintLayout) view, appCompatTextView, recyclerView, appCompatTextView2, appCompatTextView3, constraintLayout, appCompatImageView);
                            }
                        }
                    }
                }
            }
        }
        // All six failure branches fall through to this single throw.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
