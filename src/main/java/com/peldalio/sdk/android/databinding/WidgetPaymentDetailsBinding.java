/*
 * Binds the views of the payment details layout so callers get typed fields instead of id lookups.
 * A binding comes either from inflate, which inflates that layout and passes the new root to bind,
 * or from bind called on a view that already holds the layout. bind looks up every child by id and
 * builds the object only when all of them are found, so each public field is non-null once an
 * instance exists. The root is kept privately and returned by getRoot.
 */
package com.peldalio.sdk.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peldalio.sdk.android.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only through bind because the constructor is private. They keep references to
 * views and neither own nor detach them.
 */
public final class WidgetPaymentDetailsBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; it is exposed only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final AppCompatTextView amountHintTv;
    public final AppCompatTextView amountTv;
    public final RecyclerView checkoutIconsRv;
    public final AppCompatImageView copyIv;
    public final AppCompatTextView datePaidHintTv;
    public final AppCompatTextView datePaidTv;
    /**
     * The three guidelines are looked up like the other children, so a layout without one of them
     * makes bind throw.
     */
    public final Guideline endGuideline;
    public final Guideline horizontalGuideline;
    public final AppCompatTextView paidWithHintTv;
    public final AppCompatTextView paidWithTv;
    public final Guideline startGuideline;
    public final AppCompatTextView transactionIdHintTv;
    public final AppCompatTextView transactionIdTv;

    /**
     * Stores the views exactly as bind found them, in field order, and does no checks of its own.
     */
    private WidgetPaymentDetailsBinding(ConstraintLayout rootView, AppCompatTextView amountHintTv, AppCompatTextView amountTv, RecyclerView checkoutIconsRv, AppCompatImageView copyIv, AppCompatTextView datePaidHintTv, AppCompatTextView datePaidTv, Guideline endGuideline, Guideline horizontalGuideline, AppCompatTextView paidWithHintTv, AppCompatTextView paidWithTv, Guideline startGuideline, AppCompatTextView transactionIdHintTv, AppCompatTextView transactionIdTv) {
        this.rootView = rootView;
        this.amountHintTv = amountHintTv;
        this.amountTv = amountTv;
        this.checkoutIconsRv = checkoutIconsRv;
        this.copyIv = copyIv;
        this.datePaidHintTv = datePaidHintTv;
        this.datePaidTv = datePaidTv;
        this.endGuideline = endGuideline;
        this.horizontalGuideline = horizontalGuideline;
        this.paidWithHintTv = paidWithHintTv;
        this.paidWithTv = paidWithTv;
        this.startGuideline = startGuideline;
        this.transactionIdHintTv = transactionIdHintTv;
        this.transactionIdTv = transactionIdTv;
    }

    /**
     * Looks up the thirteen children in a fixed order, each check nested one level deeper, and
     * returns only when the last one is found.
     */
    public static WidgetPaymentDetailsBinding bind(View view) {
        // missingId is set to the id about to be searched before each lookup, so at the throw it
        // names the first child not found. For example, if amount_hint_tv exists but amount_tv
        // does not, the lookups stop after the second one and the message names amount_tv.
        int missingId = R.id.amount_hint_tv;
        // findChildViewById searches beneath view. A child with this id but a different class
        // would fail the cast with ClassCastException rather than the missing-view error.
        AppCompatTextView amountHintTv = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.amount_hint_tv);
        if (amountHintTv != null) {
            missingId = R.id.amount_tv;
            AppCompatTextView amountTv = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.amount_tv);
            if (amountTv != null) {
                missingId = R.id.checkout_icons_rv;
                RecyclerView checkoutIconsRv = (RecyclerView) ViewBindings.findChildViewById(view, R.id.checkout_icons_rv);
                if (checkoutIconsRv != null) {
                    missingId = R.id.copy_iv;
                    AppCompatImageView copyIv = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.copy_iv);
                    if (copyIv != null) {
                        missingId = R.id.date_paid_hint_tv;
                        AppCompatTextView datePaidHintTv = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.date_paid_hint_tv);
                        if (datePaidHintTv != null) {
                            missingId = R.id.date_paid_tv;
                            AppCompatTextView datePaidTv = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.date_paid_tv);
                            if (datePaidTv != null) {
                                missingId = R.id.end_guideline;
                                Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(view, R.id.end_guideline);
                                if (endGuideline != null) {
                                    missingId = R.id.horizontal_guideline;
                                    Guideline horizontalGuideline = (Guideline) ViewBindings.findChildViewById(view, R.id.horizontal_guideline);
                                    if (horizontalGuideline != null) {
                                        missingId = R.id.paid_with_hint_tv;
                                        AppCompatTextView paidWithHintTv = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.paid_with_hint_tv);
                                        if (paidWithHintTv != null) {
                                            missingId = R.id.paid_with_tv;
                                            AppCompatTextView paidWithTv = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.paid_with_tv);
                                            if (paidWithTv != null) {
                                                missingId = R.id.start_guideline;
                                                Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(view, R.id.start_guideline);
                                                if (startGuideline != null) {
                                                    missingId = R.id.transaction_id_hint_tv;
                                                    AppCompatTextView transactionIdHintTv = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.transaction_id_hint_tv);
                                                    if (transactionIdHintTv != null) {
                                                        missingId = R.id.transaction_id_tv;
                                                        AppCompatTextView transactionIdTv = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.transaction_id_tv);
                                                        if (transactionIdTv != null) {
                                                            // Every child was found; the root cast still throws
                                                            // ClassCastException if view is not a
                                                            // ConstraintLayout.
                                                            return new WidgetPaymentDetailsBinding((ConstraintLayout) view, amountHintTv, amountTv, checkoutIconsRv, copyIv, datePaidHintTv, datePaidTv, endGuideline, horizontalGuideline, paidWithHintTv, paidWithTv, startGuideline, transactionIdHintTv, transactionIdTv);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any null lookup. The message uses getResourceName, which gives the id in
        // package:type/entry form rather than the raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static WidgetPaymentDetailsBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root gets no layout params from one and is not attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the same view that was given to bind.
        return this.rootView;
    }

    public static WidgetPaymentDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's own root, which bind needs,
        // rather than the parent. A non-null viewGroup still supplies layout params for that root.
        View inflate = layoutInflater.inflate(R.layout.widget_payment_details, viewGroup, false);
        if (attachToParent) {
            // The view is added to the parent before bind runs, so it is already attached if bind
            // then throws.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
