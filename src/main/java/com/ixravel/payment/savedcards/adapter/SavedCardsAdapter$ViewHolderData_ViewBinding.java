/*
 * Binds the five views of a saved card row to a SavedCardsAdapter.ViewHolderData, using ids from
 * one R class and casting each view to its field type. ViewHolderData triggers this through
 * ButterKnife.bind in its constructor.
 */
package com.ixravel.payment.savedcards.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.krispykreme.android.R;

import bindingutils.ButterKnifeUtils;

public class SavedCardsAdapter$ViewHolderData_ViewBinding implements Unbinder {
  public SavedCardsAdapter$ViewHolderData_ViewBinding(SavedCardsAdapter.ViewHolderData viewHolderData,
      View view) {
    viewHolderData.ivCard = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.iv_card, "field 'ivCard'"), R.id.iv_card, "field 'ivCard'", ImageView.class);
    // The row's TextView id is tv_number, but the field is named number. The adapter writes the
    // card's last four digits into it.
    viewHolderData.number = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tv_number, "field 'number'"), R.id.tv_number, "field 'number'", TextView.class);
    viewHolderData.ivSelected = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.iv_selected, "field 'ivSelected'"), R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    // The main field is the row's ConstraintLayout, which the adapter uses as the click target for
    // selecting a card.
    viewHolderData.main = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.main, "field 'main'"), R.id.main, "field 'main'", ConstraintLayout.class);
    viewHolderData.btnDelete = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.btn_delete, "field 'btnDelete'"), R.id.btn_delete, "field 'btnDelete'", ImageView.class);
  }
  
  /**
   * Unbinding does nothing, so the holder keeps its view references.
   */
  @Override // butterknife.Unbinder
  public void unbind() {
  }
}
