/*
 * Stores a label chosen in the bookmark dialog onto an address, then asks the order fragment's
 * presenter to update it, with a loading dialog shown first.
 */
package com.ixravel.order.views;

import com.ixravel.base.BaseActivity;
import com.ixravel.solosdk.api.models.objects.Address;
import com.ixravel.solosdk.api.models.objects.AddressAttributes;

public final class BookmarkLabelCallback implements BookmarkAddressDialogFragment.BookmarkSaveListener {
    public final BaseActivity activity;
    public final Address address;
    public final OrderTypeFragment fragment;

    public BookmarkLabelCallback(BaseActivity baseActivity, Address address, OrderTypeFragment orderTypeFragment) {
        this.activity = baseActivity;
        this.address = address;
        this.fragment = orderTypeFragment;
    }

    @Override // com.ixravel.order.views.BookmarkAddressDialogFragment.BookmarkSaveListener
    public final void onBookmarkSave(String label) {
        this.activity.showLoadingDialog();
        Address bookmarkedAddress = this.address;
        // With a null address the label is never set, but updateAddress below is still called with
        // that null address.
        AddressAttributes addressAttributes = null;
        if (bookmarkedAddress != null) {
            addressAttributes = bookmarkedAddress.getAttributes();
        }
        if (addressAttributes != null) {
            addressAttributes.setLabel(label);
        }
        // Both flags are false, which matches the unconfirmed branch of AddressSaveCallback.
        this.fragment.orderPresenter.updateAddress(false, this.address, false);
    }
}
