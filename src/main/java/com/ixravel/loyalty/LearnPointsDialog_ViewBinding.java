/*
 * Fills the LearnPointsDialog's OKAY button and its four text views (title, description, expiry
 * and promotional products) from the inflated dialog layout. Each view is looked up by id and cast
 * to the type its field declares. The title id comes from com.checkout.R rather than the app's R,
 * matching the dialog's @BindView. unbind does no work and clears no fields.
 */
package com.ixravel.loyalty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.krispykreme.android.R;

import butterknife.internal.Utils;

public class LearnPointsDialog_ViewBinding implements Unbinder {
    @Override // butterknife.Unbinder
    public void unbind() {
    }

    /**
     * Each findRequiredView call fails, naming its field, if that id is absent from the layout, so
     * the layout must contain all five views.
     */
    public LearnPointsDialog_ViewBinding(LearnPointsDialog target, View source) {
        target.btnOkay = Utils.castView(Utils.findRequiredView(source, R.id.btnOkay, "field 'btnOkay'"), R.id.btnOkay, "field 'btnOkay'", MaterialButton.class);
        target.title = Utils.castView(Utils.findRequiredView(source, com.checkout.R.id.title, "field 'title'"), com.checkout.R.id.title, "field 'title'", TextView.class);
        target.description = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'description'"), R.id.description, "field 'description'", TextView.class);
        target.expiry = Utils.castView(Utils.findRequiredView(source, R.id.expiry, "field 'expiry'"), R.id.expiry, "field 'expiry'", TextView.class);
        target.promotionalProducts = Utils.castView(Utils.findRequiredView(source, R.id.promotional_products, "field 'promotionalProducts'"), R.id.promotional_products, "field 'promotionalProducts'", TextView.class);
    }
}
