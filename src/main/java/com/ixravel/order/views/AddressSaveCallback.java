/*
 * Handles the save action of the add or edit address dialog shown over an AddressActivity. A
 * loading dialog is shown first. If the user skipped, the dialogs are closed. A guest with an
 * invalid phone gets an error on the dialog. Otherwise the existing address gets the new phone,
 * instructions and label and goes to the presenter as an update, or a new address is saved when
 * none was given.
 */
package com.ixravel.order.views;

import android.view.View;

import com.ixravel.solosdk.api.models.objects.Address;

import core.UserSession;
import texts.TextTranslator;

public final class AddressSaveCallback implements UpdateAddAddressDialogFragment.OnSaveListener {
    public final AddressActivity activity;
    public final Address address;

    public AddressSaveCallback(AddressActivity addressActivity, Address address) {
        this.activity = addressActivity;
        this.address = address;
    }

    @Override // com.ixravel.order.views.UpdateAddAddressDialogFragment.OnSaveListener
    public final void onSave(String phone, String instructions, String label, boolean skipped, boolean confirmed) {
        this.activity.showLoadingDialog();
        if (skipped) {
            this.activity.dialog.dismiss();
            this.activity.dismissDialogs();
        } else if (!UserSession.getInstance().isLoggedIn() && !this.activity.presenter.isValidPhone(phone)) {
            this.activity.dismissDialogs();
            TextTranslator.setTranslatedText("please_enter_a_valid_phone_number", "Please enter a valid phone number", this.activity.dialog.phoneNumberError);
            this.activity.dialog.phoneNumberError.setVisibility(View.VISIBLE);
        } else {
            Address currentAddress = this.address;
            if (currentAddress != null) {
                currentAddress.getAttributes().setTelephone(phone);
                this.address.getAttributes().setInstructions(instructions);
                this.address.getAttributes().setLabel(label);
                AddressActivity addressActivity = this.activity;
                // Both branches pass the value of confirmed as the first and third arguments.
                if (confirmed) {
                    addressActivity.presenter.updateAddress(true, this.address, confirmed);
                } else {
                    addressActivity.presenter.updateAddress(false, this.address, false);
                }
            } else {
                // The argument order here is phone, label, instructions, not the order onSave
                // receives them in.
                this.activity.presenter.saveAddress(phone, label, instructions);
            }
        }
    }
}
