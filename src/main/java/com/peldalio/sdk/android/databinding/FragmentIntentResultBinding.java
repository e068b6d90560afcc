/*
 * Binds the fragment_intent_result layout: it inflates the layout or wraps an already inflated
 * root, then looks up seven required children and exposes them as final fields beside the root
 * ConstraintLayout. The lookups run in a fixed order and stop at the first missing view, whose id
 * appears in the thrown exception. No partial binding is ever returned.
 */
package com.peldalio.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.peldalio.sdk.android.R;
import com.peldalio.sdk.android.widgets.PaymentDetailsWidget;
import com.peldalio.sdk.android.widgets.PaymentHeaderWidget;
import com.peldalio.sdk.android.widgets.PaymentStatusWidget;
import com.peldalio.sdk.android.widgets.actions.PaymentActionsWidget;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class FragmentIntentResultBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * These references are set once in the constructor and never reassigned, so they stay tied to
     * the views under the root they were found in.
     */
    public final Group actionButtonsGroup;
    public final PaymentActionsWidget actionsWidget;
    public final PaymentDetailsWidget detailsWidget;
    public final PaymentHeaderWidget headerWidget;
    public final AppCompatButton primaryActionBtn;
    public final AppCompatButton secondaryActionBtn;
    public final PaymentStatusWidget statusWidget;

    private FragmentIntentResultBinding(ConstraintLayout constraintLayout, Group group, PaymentActionsWidget paymentActionsWidget, PaymentDetailsWidget paymentDetailsWidget, PaymentHeaderWidget paymentHeaderWidget, AppCompatButton appCompatButton, AppCompatButton appCompatButton2, PaymentStatusWidget paymentStatusWidget) {
        this.rootView = constraintLayout;
        this.actionButtonsGroup = group;
        this.actionsWidget = paymentActionsWidget;
        this.detailsWidget = paymentDetailsWidget;
        this.headerWidget = paymentHeaderWidget;
        this.primaryActionBtn = appCompatButton;
        this.secondaryActionBtn = appCompatButton2;
        this.statusWidget = paymentStatusWidget;
    }

    public static FragmentIntentResultBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentIntentResultBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is given only so the inflater can build matching layout params; the view is
        // added by hand below when attachToParent is true, then checked by bind.
        View inflate = layoutInflater.inflate(R.layout.fragment_intent_result, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentIntentResultBinding bind(View view) {
        // id holds the id being looked up at each step, so the shared throw below names the view
        // that failed. For example, if the group and actions widget are found but details_widget
        // is not, id is R.id.details_widget when control reaches the throw.
        int id = R.id.action_buttons_group;
        // The search covers only the root's descendants; the root itself never matches.
        Group group = (Group) ViewBindings.findChildViewById(view, id);
        if (group != null) {
            id = R.id.actions_widget;
            PaymentActionsWidget paymentActionsWidget = (PaymentActionsWidget) ViewBindings.findChildViewById(view, id);
            if (paymentActionsWidget != null) {
                id = R.id.details_widget;
                PaymentDetailsWidget paymentDetailsWidget = (PaymentDetailsWidget) ViewBindings.findChildViewById(view, id);
                if (paymentDetailsWidget != null) {
                    id = R.id.header_widget;
                    PaymentHeaderWidget paymentHeaderWidget = (PaymentHeaderWidget) ViewBindings.findChildViewById(view, id);
                    if (paymentHeaderWidget != null) {
                        id = R.id.primary_action_btn;
                        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                        if (appCompatButton != null) {
                            id = R.id.secondary_action_btn;
                            AppCompatButton appCompatButton2 = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                            if (appCompatButton2 != null) {
                                id = R.id.status_widget;
                                PaymentStatusWidget paymentStatusWidget = (PaymentStatusWidget) ViewBindings.findChildViewById(view, id);
                                if (paymentStatusWidget != null) {
                                    // Reached only when all seven lookups succeed; the cast
                                    // requires the root to be a ConstraintLayout and throws
                                    // ClassCastException otherwise.
                                    return new FragmentIntentResultBinding((ConstraintLayout) view, group, paymentActionsWidget, paymentDetailsWidget, paymentHeaderWidget, appCompatButton, appCompatButton2, paymentStatusWidget);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed null check falls through to this point, so one throw serves all seven
        // views.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
