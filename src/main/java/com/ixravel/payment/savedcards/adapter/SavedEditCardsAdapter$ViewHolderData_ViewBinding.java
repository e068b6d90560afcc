/*
 * Binding class for a view holder of SavedEditCardsAdapter. Its constructor looks up the iv_card
 * view and casts it to ImageView, and its unbind method is empty.
 */
package com.ixravel.payment.savedcards.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.krispykreme.android.R;

import bindingutils.ButterKnifeUtils;

public class SavedEditCardsAdapter$ViewHolderData_ViewBinding implements Unbinder {
  public SavedEditCardsAdapter$ViewHolderData_ViewBinding(SavedEditCardsAdapter$ViewHolderData viewHolderData,
      View view) {
    ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.iv_card, "field 'ivCard'"), R.id.iv_card, "field 'ivCard'", ImageView.class);
    throw null;
  }
  
  @Override // butterknife.Unbinder
  public void unbind() {
  }
}
