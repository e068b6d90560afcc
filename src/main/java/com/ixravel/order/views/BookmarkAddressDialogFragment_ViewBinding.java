package com.ixravel.order.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import company.tap.gosellapi.R;

import d5.c_2;

public class BookmarkAddressDialogFragment_ViewBinding implements Unbinder {
    @Override
    public void unbind() {

    }

    public BookmarkAddressDialogFragment_ViewBinding(BookmarkAddressDialogFragment target, View source) {
        // The quoted text names the field being bound and repeats the field's own name.
        target.container = c_2.a(c_2.b(source, R.id.container, "field 'container'"), R.id.container, "field 'container'", ConstraintLayout.class);
        target.content = c_2.a(c_2.b(source, com.checkout.R.id.content, "field 'content'"), com.checkout.R.id.content, "field 'content'", ConstraintLayout.class);
        target.card = c_2.a(c_2.b(source, com.krispykreme.android.R.id.card, "field 'card'"), com.krispykreme.android.R.id.card, "field 'card'", CardView.class);
        target.title = c_2.a(c_2.b(source, com.checkout.R.id.title, "field 'title'"), com.checkout.R.id.title, "field 'title'", TextView.class);
        target.cancel = c_2.a(c_2.b(source, com.krispykreme.android.R.id.cancel, "field 'cancel'"), com.krispykreme.android.R.id.cancel, "field 'cancel'", Button.class);
        target.save = c_2.a(c_2.b(source, com.krispykreme.android.R.id.save, "field 'save'"), com.krispykreme.android.R.id.save, "field 'save'", Button.class);
        target.ivHome = c_2.a(c_2.b(source, com.krispykreme.android.R.id.ivHome, "field 'ivHome'"), com.krispykreme.android.R.id.ivHome, "field 'ivHome'", ImageView.class);
        target.ivWork = c_2.a(c_2.b(source, com.krispykreme.android.R.id.ivWork, "field 'ivWork'"), com.krispykreme.android.R.id.ivWork, "field 'ivWork'", ImageView.class);
        target.ivFriendsHouse = c_2.a(c_2.b(source, com.krispykreme.android.R.id.ivFriendsHouse, "field 'ivFriendsHouse'"), com.krispykreme.android.R.id.ivFriendsHouse, "field 'ivFriendsHouse'", ImageView.class);
        target.ivHangout = c_2.a(c_2.b(source, com.krispykreme.android.R.id.ivHangout, "field 'ivHangout'"), com.krispykreme.android.R.id.ivHangout, "field 'ivHangout'", ImageView.class);
        target.tvHome = c_2.a(c_2.b(source, com.krispykreme.android.R.id.tvHome, "field 'tvHome'"), com.krispykreme.android.R.id.tvHome, "field 'tvHome'", TextView.class);
        target.tvWork = c_2.a(c_2.b(source, com.krispykreme.android.R.id.tvWork, "field 'tvWork'"), com.krispykreme.android.R.id.tvWork, "field 'tvWork'", TextView.class);
        target.tvFriendsHouse = c_2.a(c_2.b(source, com.krispykreme.android.R.id.tvFriendsHouse, "field 'tvFriendsHouse'"), com.krispykreme.android.R.id.tvFriendsHouse, "field 'tvFriendsHouse'", TextView.class);
        target.tvHangout = c_2.a(c_2.b(source, com.krispykreme.android.R.id.tvHangout, "field 'tvHangout'"), com.krispykreme.android.R.id.tvHangout, "field 'tvHangout'", TextView.class);
    }
}
