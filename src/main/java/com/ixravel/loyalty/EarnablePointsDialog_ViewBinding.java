/*
 * Fills the EarnablePointsDialog's close button and tvPoints text view from the inflated dialog
 * layout, casting each to its declared type; unbind does no work.
 */
package com.ixravel.loyalty;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;

import com.krispykreme.android.R;

import butterknife.internal.Utils;

public class EarnablePointsDialog_ViewBinding implements Unbinder {
    @Override // butterknife.Unbinder
    public void unbind() {
    }

    public EarnablePointsDialog_ViewBinding(EarnablePointsDialog target, View source) {
        // findRequiredView fails, naming the field, if either id is missing from the layout.
        target.close = Utils.castView(Utils.findRequiredView(source, R.id.close, "field 'close'"), R.id.close, "field 'close'", AppCompatImageButton.class);
        target.tvPoints = Utils.castView(Utils.findRequiredView(source, R.id.tvPoints, "field 'tvPoints'"), R.id.tvPoints, "field 'tvPoints'", TextView.class);
    }
}
