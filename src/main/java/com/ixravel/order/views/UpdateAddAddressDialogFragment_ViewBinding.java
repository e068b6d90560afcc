/*
 * Binds the views of the add or edit address dialog to the fields of an
 * UpdateAddAddressDialogFragment. All the work happens in the constructor, which looks up each
 * resource id in the given root view and casts the result to the field's declared type. Callers
 * such as AddressSaveCallback rely on these fields, for example phoneNumberError, being set before
 * the dialog is used. Nothing is released when unbinding.
 */
package com.ixravel.order.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import company.tap.gosellapi.R;

import bindingutils.ButterKnifeUtils;

public class UpdateAddAddressDialogFragment_ViewBinding implements Unbinder {
    public UpdateAddAddressDialogFragment_ViewBinding(
            UpdateAddAddressDialogFragment updateAddAddressDialogFragment, View view) {
        // The container id comes from the imported R class, while the other ids use fully
        // qualified R classes from other packages. The layout passed in must hold a view for each
        // of these ids.
        updateAddAddressDialogFragment.container =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, R.id.container, "field 'container'"),
                        R.id.container,
                        "field 'container'",
                        ConstraintLayout.class);
        // Each lookup passes the same id twice, once to find the view and once to castView, and
        // the description string names the field being filled.
        updateAddAddressDialogFragment.content =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.checkout.R.id.content, "field 'content'"),
                        com.checkout.R.id.content,
                        "field 'content'",
                        ConstraintLayout.class);
        // The card and phoneNumberContainer fields are both bound as CardView, so their layout
        // views must be CardViews or subclasses.
        updateAddAddressDialogFragment.card =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.card, "field 'card'"),
                        com.krispykreme.android.R.id.card,
                        "field 'card'",
                        CardView.class);
        updateAddAddressDialogFragment.phoneNumberContainer =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(
                                view, com.krispykreme.android.R.id.phone_number_container, "field 'phoneNumberContainer'"),
                        com.krispykreme.android.R.id.phone_number_container,
                        "field 'phoneNumberContainer'",
                        CardView.class);
        // The close control is bound as an ImageButton, not a Button, unlike save, skip and
        // confirm.
        updateAddAddressDialogFragment.close =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.close, "field 'close'"),
                        com.krispykreme.android.R.id.close,
                        "field 'close'",
                        ImageButton.class);
        updateAddAddressDialogFragment.title =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.checkout.R.id.title, "field 'title'"),
                        com.checkout.R.id.title,
                        "field 'title'",
                        TextView.class);
        // The phone label, prefix and error are all TextViews. AddressSaveCallback sets translated
        // text on phoneNumberError and makes it visible when a guest's phone number fails
        // validation.
        updateAddAddressDialogFragment.phoneNumberLabel =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(
                                view, com.krispykreme.android.R.id.phone_number_label, "field 'phoneNumberLabel'"),
                        com.krispykreme.android.R.id.phone_number_label,
                        "field 'phoneNumberLabel'",
                        TextView.class);
        updateAddAddressDialogFragment.phoneNumberPrefix =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(
                                view, com.krispykreme.android.R.id.phone_number_prefix, "field 'phoneNumberPrefix'"),
                        com.krispykreme.android.R.id.phone_number_prefix,
                        "field 'phoneNumberPrefix'",
                        TextView.class);
        updateAddAddressDialogFragment.phoneNumberError =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(
                                view, com.krispykreme.android.R.id.phone_number_error, "field 'phoneNumberError'"),
                        com.krispykreme.android.R.id.phone_number_error,
                        "field 'phoneNumberError'",
                        TextView.class);
        updateAddAddressDialogFragment.noteLabel =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.note_label, "field 'noteLabel'"),
                        com.krispykreme.android.R.id.note_label,
                        "field 'noteLabel'",
                        TextView.class);
        // The phoneNumber and note fields are EditTexts that hold the user's input. The note field
        // sits with the noteLabel bound above.
        updateAddAddressDialogFragment.phoneNumber =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.phone_number, "field 'phoneNumber'"),
                        com.krispykreme.android.R.id.phone_number,
                        "field 'phoneNumber'",
                        EditText.class);
        updateAddAddressDialogFragment.note =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.note, "field 'note'"),
                        com.krispykreme.android.R.id.note,
                        "field 'note'",
                        EditText.class);
        // The save, skip and confirm fields are three separate Buttons, each looked up by its own
        // id.
        updateAddAddressDialogFragment.save =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.save, "field 'save'"),
                        com.krispykreme.android.R.id.save,
                        "field 'save'",
                        Button.class);
        updateAddAddressDialogFragment.skip =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.skip, "field 'skip'"),
                        com.krispykreme.android.R.id.skip,
                        "field 'skip'",
                        Button.class);
        updateAddAddressDialogFragment.confirm =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.confirm, "field 'confirm'"),
                        com.krispykreme.android.R.id.confirm,
                        "field 'confirm'",
                        Button.class);
        // The four image views bound from here are matched by four text views of the same names
        // below (home, work, friends house, hangout). All eight use the same lookup and cast
        // pattern.
        updateAddAddressDialogFragment.ivHome =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.ivHome, "field 'ivHome'"),
                        com.krispykreme.android.R.id.ivHome,
                        "field 'ivHome'",
                        ImageView.class);
        updateAddAddressDialogFragment.ivWork =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.ivWork, "field 'ivWork'"),
                        com.krispykreme.android.R.id.ivWork,
                        "field 'ivWork'",
                        ImageView.class);
        updateAddAddressDialogFragment.ivFriendsHouse =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(
                                view, com.krispykreme.android.R.id.ivFriendsHouse, "field 'ivFriendsHouse'"),
                        com.krispykreme.android.R.id.ivFriendsHouse,
                        "field 'ivFriendsHouse'",
                        ImageView.class);
        updateAddAddressDialogFragment.ivHangout =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.ivHangout, "field 'ivHangout'"),
                        com.krispykreme.android.R.id.ivHangout,
                        "field 'ivHangout'",
                        ImageView.class);
        // The text view bindings mirror the image view ones above with tv in place of iv. The
        // fields are assigned in order, so if a lookup throws, every later field stays unassigned.
        updateAddAddressDialogFragment.tvHome =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.tvHome, "field 'tvHome'"),
                        com.krispykreme.android.R.id.tvHome,
                        "field 'tvHome'",
                        TextView.class);
        updateAddAddressDialogFragment.tvWork =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.tvWork, "field 'tvWork'"),
                        com.krispykreme.android.R.id.tvWork,
                        "field 'tvWork'",
                        TextView.class);
        updateAddAddressDialogFragment.tvFriendsHouse =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(
                                view, com.krispykreme.android.R.id.tvFriendsHouse, "field 'tvFriendsHouse'"),
                        com.krispykreme.android.R.id.tvFriendsHouse,
                        "field 'tvFriendsHouse'",
                        TextView.class);
        updateAddAddressDialogFragment.tvHangout =
                ButterKnifeUtils.castView(
                        ButterKnifeUtils.findRequiredView(view, com.krispykreme.android.R.id.tvHangout, "field 'tvHangout'"),
                        com.krispykreme.android.R.id.tvHangout,
                        "field 'tvHangout'",
                        TextView.class);
    }

    /**
     * Unbinding is empty, so the fragment keeps its references to these views afterwards.
     */
    @Override
    public void unbind() {
    }
}
