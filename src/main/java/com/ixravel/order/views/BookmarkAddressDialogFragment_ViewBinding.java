/*
 * Fills the view fields of a BookmarkAddressDialogFragment from an inflated view hierarchy. The
 * constructor looks up each id in source, casts the found view to the field's type and assigns it
 * to target. It must therefore run after the layout is inflated and before the fragment touches
 * any of these fields. The ids come from several resource classes, some imported and some written
 * out in full, so each id used here has to resolve to a view in that same layout.
 */
package com.ixravel.order.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import company.tap.gosellapi.R;

import butterknife.internal.Utils;

public class BookmarkAddressDialogFragment_ViewBinding implements Unbinder {
    @Override
    public void unbind() {

    }

    /**
     * findRequiredView throws when source has no view with that id, and castView throws when the
     * view is not of the given class; the "field '...'" text names the field in that error
     * message.
     */
    public BookmarkAddressDialogFragment_ViewBinding(BookmarkAddressDialogFragment target, View source) {
        // Only this line resolves its id through the imported R class; the lines below name their
        // R class in full.
        target.container = Utils.castView(Utils.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'", ConstraintLayout.class);
        target.content = Utils.castView(Utils.findRequiredView(source, com.checkout.R.id.content, "field 'content'"), com.checkout.R.id.content, "field 'content'", ConstraintLayout.class);
        target.card = Utils.castView(Utils.findRequiredView(source, com.krispykreme.android.R.id.card, "field 'card'"), com.krispykreme.android.R.id.card, "field 'card'", CardView.class);
        target.title = Utils.castView(Utils.findRequiredView(source, com.checkout.R.id.title, "field 'title'"), com.checkout.R.id.title, "field 'title'", TextView.class);
        target.cancel = Utils.castView(Utils.findRequiredView(source, com.krispykreme.android.R.id.cancel, "field 'cancel'"), com.krispykreme.android.R.id.cancel, "field 'cancel'", Button.class);
        target.save = Utils.castView(Utils.findRequiredView(source, com.krispykreme.android.R.id.save, "field 'save'"), com.krispykreme.android.R.id.save, "field 'save'", Button.class);
        target.ivHome = Utils.castView(Utils.findRequiredView(source, com.krispykreme.android.R.id.ivHome, "field 'ivHome'"), com.krispykreme.android.R.id.ivHome, "field 'ivHome'", ImageView.class);
        target.ivWork = Utils.castView(Utils.findRequiredView(source, com.krispykreme.android.R.id.ivWork, "field 'ivWork'"), com.krispykreme.android.R.id.ivWork, "field 'ivWork'", ImageView.class);
        target.ivFriendsHouse = Utils.castView(Utils.findRequiredView(source, com.krispykreme.android.R.id.ivFriendsHouse, "field 'ivFriendsHouse'"), com.krispykreme.android.R.id.ivFriendsHouse, "field 'ivFriendsHouse'", ImageView.class);
        target.ivHangout = Utils.castView(Utils.findRequiredView(source, com.krispykreme.android.R.id.ivHangout, "field 'ivHangout'"), com.krispykreme.android.R.id.ivHangout, "field 'ivHangout'", ImageView.class);
        target.tvHome = Utils.castView(Utils.findRequiredView(source, com.krispykreme.android.R.id.tvHome, "field 'tvHome'"), com.krispykreme.android.R.id.tvHome, "field 'tvHome'", TextView.class);
        target.tvWork = Utils.castView(Utils.findRequiredView(source, com.krispykreme.android.R.id.tvWork, "field 'tvWork'"), com.krispykreme.android.R.id.tvWork, "field 'tvWork'", TextView.class);
        target.tvFriendsHouse = Utils.castView(Utils.findRequiredView(source, com.krispykreme.android.R.id.tvFriendsHouse, "field 'tvFriendsHouse'"), com.krispykreme.android.R.id.tvFriendsHouse, "field 'tvFriendsHouse'", TextView.class);
        target.tvHangout = Utils.castView(Utils.findRequiredView(source, com.krispykreme.android.R.id.tvHangout, "field 'tvHangout'"), com.krispykreme.android.R.id.tvHangout, "field 'tvHangout'", TextView.class);
    }
}
